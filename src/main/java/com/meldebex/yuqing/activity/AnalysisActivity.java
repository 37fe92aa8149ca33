/*
 * Requests three datasets and renders them as a line chart, a pie chart and a bar chart, all
 * filtered by a time range, a sentiment type and a source. The filter choices arrive through the
 * intent and can be changed in a drop-down popup. Each choice is kept twice: the temp fields
 * follow the radio edits, and they are copied to the current fields only when the submit button is
 * pressed. Every load, at creation and on each refresh, sends three independent POST requests
 * built from the current fields. Each response then rebuilds its own chart container.
 */
package com.meldebex.yuqing.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.manager.ChartManager;
import com.meldebex.yuqing.response.BarChartDataResponse;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.LineChartDataResponse;
import com.meldebex.yuqing.response.PieChartDataResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ScreenUtil;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析页
 * Intent 中可传入 time,type,from,user，未传入时使用默认选择
 */
public class AnalysisActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Toolbar icons: back finishes the activity and filter toggles the filter popup; both are
	 * routed through onClick.
	 */
	private ImageView back, filter;

	/**
	 * Each container holds at most one chart, because every successful response empties its
	 * container before adding a new chart.
	 */
	private LinearLayout countChart, positiveRateChart, sourceDistributeChart;

	/**
	 * Created lazily on the first filter tap and reused afterwards, so null means the popup has
	 * never been opened.
	 */
	private PopupWindow filter_pop = null;
	private View pop_lay = null;
	private Button subBtn = null;

	private RadioGroup timeGroup;

	private RadioGroup typeGroup1;

	/**
	 * Source choices are split across two radio groups that behave as one choice: a selection in
	 * either group clears the other.
	 */
	private RadioGroup fromGroup1;
	private RadioGroup fromGroup2;

	private MultiStateView mMultiStateView;
	private MaterialRefreshLayout mMaterialRefreshLayout;

	// 默认选择
	private int currentChoseTime = R.id.sevenDay;
	private int currentChoseType = R.id.all;
	private int currentChoseFrom = R.id.fromAll;

	/**
	 * Working copies edited by the popup radios; they reach the current fields, and so the
	 * requests, only when the submit button is pressed.
	 */
	private int tempChoseTime = R.id.sevenDay;
	private int tempChoseType = R.id.all;
	private int tempChoseFrom = R.id.fromAll;
	/**
	 * Optional user taken from the intent and passed to every request's parameter builder; it
	 * stays null when the extra is absent.
	 */
	private String currentUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis);
		initView();
		initData();
		// Shows the loading state, then fires the first load directly rather than through
		// autoRefresh.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		showDetails();
	}

	private void initData() {
		// Each intent value must be the id of a radio button in the filter layout, because initPop
		// looks these ids up and checks them. The same value seeds both the current and the temp
		// copy.
		currentChoseTime = tempChoseTime = getIntent().getIntExtra("time", R.id.sevenDay);
		currentChoseType = tempChoseType = getIntent().getIntExtra("type", R.id.all);
		currentChoseFrom = tempChoseFrom = getIntent().getIntExtra("from", R.id.fromAll);
		currentUser = getIntent().getStringExtra("user");
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_back);
		filter = (ImageView) findViewById(R.id.filter);

		back.setOnClickListener(this);
		filter.setOnClickListener(this);

		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		mMaterialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
		mMultiStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMaterialRefreshLayout.autoRefresh();
			}
		});
		// Only pull-to-refresh is used; the charts have no paging.
		mMaterialRefreshLayout.setLoadMore(false);
		mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Every refresh, whether pulled, triggered by retry or by submitting the filter,
				// reloads all three charts with the current selections.
				showDetails();
			}
		});
		((Button) mMultiStateView.findViewById(R.id.retry)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches back to loading before autoRefresh so the error view does not stay
				// visible while the requests run.
				mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
				mMaterialRefreshLayout.autoRefresh();
			}
		});

		countChart = (LinearLayout) findViewById(R.id.count);
		positiveRateChart = (LinearLayout) findViewById(R.id.positive_rate);
		sourceDistributeChart = (LinearLayout) findViewById(R.id.source_distribute);

	}

	/**
	 * 显示筛选页面
	 * 
	 * @param v
	 */
	private void showFilter(View v) {
		// The popup is built only once, so later taps just toggle it. The reused radios keep
		// whatever was last checked, even if it was never submitted.
		if (filter_pop != null) {
			if (filter_pop.isShowing()) {
				filter_pop.dismiss();
			} else {
				filter_pop.showAsDropDown(v);
			}
		} else {

			// Inflated without a parent, since the PopupWindow supplies its own container.
			pop_lay = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
			initPop(pop_lay);

			filter_pop = new PopupWindow(pop_lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			filter_pop.setBackgroundDrawable(new ColorDrawable(0));
			filter_pop.showAsDropDown(v);

		}
	}

	/**
	 * 初始化pop
	 * 
	 * @param popView
	 */
	private void initPop(View popView) {
		// Listeners are attached before the setChecked calls at the end of this method, so those
		// calls also flow through them. When the popup is first built, the temp values still equal
		// the current ones, so those calls change nothing.
		subBtn = (Button) popView.findViewById(R.id.subBtn);
		timeGroup = (RadioGroup) popView.findViewById(R.id.timeGroup);
		typeGroup1 = (RadioGroup) popView.findViewById(R.id.typeGroup1);
		fromGroup1 = (RadioGroup) popView.findViewById(R.id.fromGroup1);
		fromGroup2 = (RadioGroup) popView.findViewById(R.id.fromGroup2);

		subBtn.setOnClickListener(this);

		timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// -1 arrives when a group is cleared; ignoring it keeps the last real choice.
				if (checkedId != -1)
					tempChoseTime = checkedId;
			}
		});
		typeGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Re-checking the type that is already chosen is ignored.
				if (checkedId != tempChoseType) {
					if (checkedId != -1) {
						tempChoseType = checkedId;
					}
				}
			}
		});
		fromGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != tempChoseFrom) {
					if (checkedId != -1) {
						// Clearing the other group fires that group's listener with -1, which it
						// skips, so tempChoseFrom ends up as checkedId. Example: picking a source
						// in fromGroup1 clears fromGroup2 and stores the new id.
						fromGroup2.clearCheck();
						tempChoseFrom = checkedId;
					}
				}
			}
		});
		fromGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != tempChoseFrom) {
					if (checkedId != -1) {
						fromGroup1.clearCheck();
						tempChoseFrom = checkedId;
					}
				}
			}
		});

		((RadioButton) pop_lay.findViewById(currentChoseFrom)).setChecked(true);
		((RadioButton) pop_lay.findViewById(currentChoseType)).setChecked(true);
		((RadioButton) pop_lay.findViewById(currentChoseTime)).setChecked(true);

	}

	@Override
	protected void onPause() {
		// Dismisses the popup before the activity leaves the foreground. The analytics page end is
		// reported before super.onPause.
		if (filter_pop != null) {
			if (filter_pop.isShowing()) {
				filter_pop.dismiss();
			}
		}
		MobclickAgent.onPageEnd("AnalysisActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("AnalysisActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			break;
		case R.id.filter:
			showFilter(v);
			break;
		case R.id.subBtn:
			// subBtn exists only inside the popup, so filter_pop is non-null here. The temp
			// choices are committed first; autoRefresh then calls onRefresh, which reloads with
			// them.
			filter_pop.dismiss();
			currentChoseFrom = tempChoseFrom;
			currentChoseTime = tempChoseTime;
			currentChoseType = tempChoseType;
			mMaterialRefreshLayout.autoRefresh();			
			break;
		default:
			break;
		}

	}

	/**
	 * 加载数据
	 */
	private void showDetails() {

		// The three requests are independent and each updates its own container. Only the
		// source-distribution callback switches the view to CONTENT and stops the refresh on
		// success. An error in any of the three switches the view to ERROR.
		loadSentimentCount();
		loadSentimentPositiveRate();
		loadSentimentSourceDistribute();

	}


	/**
	 * 加载舆情数量变化信息
	 */
	private void loadSentimentCount() {
		// unit is fixed to 1. siteCls comes from the source filter and startTime from the time
		// filter id, while ScreenUtil supplies the end time.
		Map<String, String> map = new HashMap<String, String>();
		map.put("unit", "1");
		map.put("siteCls", getFrom());
		map.put("startTime", ScreenUtil.getStartTime(currentChoseTime));
		map.put("endTime", ScreenUtil.getEndTime());

		BaseHttpManager.post(this, Urls.getSentimentCountJava(),
				APPUtils.getRequestParam(this, map, currentUser, null),
				LineChartDataResponse.class, true,
				new BaseHttpManager.ApiCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						LineChartDataResponse response = (LineChartDataResponse) pResponse;
						countChart.removeAllViews();
						// The sentiment type is not sent with this request; it is passed to the
						// chart builder instead. A null chart leaves the container empty.
						LineChart lineChart = ChartManager.createLineChart(AnalysisActivity.this, response, getType());
						if (lineChart != null)
							countChart.addView(lineChart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					}

					@Override
					public void onFail(BaseResponse pResponse) {
						// onFail only shows a toast for the two known failure types and stops the
						// refresh. The view state and the old chart stay as they were.
						switch (pResponse.errorType) {
							case BaseResponse.FAIL_TYPE_NONET:
								Toast.makeText(AnalysisActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
								break;
							case BaseResponse.FAIL_TYPE_ERROR:
								Toast.makeText(AnalysisActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
								break;
						}
						mMaterialRefreshLayout.finishRefresh();
					}

					@Override
					public void onError(BaseResponse pResponse) {
						// A hard error switches the whole page to the error view and drops this
						// chart.
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						countChart.removeAllViews();
						mMaterialRefreshLayout.finishRefresh();
					}
				});

	}

	/**
	 * 加载舆情好评率信息
	 */
	private void loadSentimentPositiveRate() {
		Map<String, String> map = new HashMap<String, String>();
		// Uses the same time, unit and source parameters as the count request, with no type.
		map.put("startTime", ScreenUtil.getStartTime(currentChoseTime));
		map.put("endTime", ScreenUtil.getEndTime());
		map.put("unit", "1");
		map.put("siteCls", getFrom());

		BaseHttpManager.post(this, Urls.getSentimentPositiveRateJava(),
				APPUtils.getRequestParam(this, map, currentUser, null),
				PieChartDataResponse.class, true,
				new BaseHttpManager.ApiCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						PieChartDataResponse response = (PieChartDataResponse) pResponse;
						positiveRateChart.removeAllViews();
						PieChart pieChart = ChartManager.createPieChart(AnalysisActivity.this, response);
						if (pieChart != null)
							positiveRateChart.addView(pieChart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					}

					@Override
					public void onFail(BaseResponse pResponse) {
						switch (pResponse.errorType) {
							case BaseResponse.FAIL_TYPE_NONET:
								Toast.makeText(AnalysisActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
								break;
							case BaseResponse.FAIL_TYPE_ERROR:
								Toast.makeText(AnalysisActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
								break;
						}
						mMaterialRefreshLayout.finishRefresh();
					}

					@Override
					public void onError(BaseResponse pResponse) {
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						positiveRateChart.removeAllViews();
						mMaterialRefreshLayout.finishRefresh();
					}
				});
	}

	/**
	 * 加载舆情分布信息
	 */
	private void loadSentimentSourceDistribute() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("unit", "1");
		map.put("siteCls", getFrom());
		// Only this request sends the sentiment type, as the side parameter.
		map.put("side", getType());
		map.put("startTime", ScreenUtil.getStartTime(currentChoseTime));
		map.put("endTime", ScreenUtil.getEndTime());

		BaseHttpManager.post(this, Urls.getSentimentSourceDistributeJava(),
				APPUtils.getRequestParam(this, map, currentUser, null),
				BarChartDataResponse.class, true,
				new BaseHttpManager.ApiCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						BarChartDataResponse response = (BarChartDataResponse) pResponse;
						// This is the only callback that reveals the content view.
						mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
						sourceDistributeChart.removeAllViews();
						BarChart barChart = ChartManager.createBarChart(AnalysisActivity.this, response);
						if (barChart != null) {
							barChart.getLegend().setEnabled(false);
							sourceDistributeChart.addView(barChart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
						}
						mMaterialRefreshLayout.finishRefresh();
					}

					@Override
					public void onFail(BaseResponse pResponse) {
						switch (pResponse.errorType) {
							case BaseResponse.FAIL_TYPE_NONET:
								Toast.makeText(AnalysisActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
								break;
							case BaseResponse.FAIL_TYPE_ERROR:
								Toast.makeText(AnalysisActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
								break;
						}
						// Unlike the other two onFail handlers, a failure here also shows the
						// error view.
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						mMaterialRefreshLayout.finishRefresh();
					}

					@Override
					public void onError(BaseResponse pResponse) {
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						sourceDistributeChart.removeAllViews();
						mMaterialRefreshLayout.finishRefresh();
					}
				});

	}

	/**
	 * 根据当前选择获取type
	 * 
	 * @return
	 */
	private String getType() {
		// Maps the type radio id to the side value: all gives the empty string, pos "1", neg "-1"
		// and neu "0". An id that matches no case also yields the empty string.
		String value = "";
		switch (currentChoseType) {
		case R.id.all:
			value = "";
			break;
		case R.id.pos:
			value = "1";
			break;
		case R.id.neg:
			value = "-1";
			break;
		case R.id.neu:
			value = "0";
			break;

		}
		return value;
	}
	
	/**
	 * 根据当前选择获取from
	 * 
	 * @return
	 */
	private String getFrom() {
		// Maps the source radio id to the siteCls code sent with all three requests, for example
		// fromWeibo gives "6" and fromOther "100". An unmatched id yields the empty string.
		String value = "";
		switch (currentChoseFrom) {
		case R.id.fromAll:
			value = "0";
			break;
		case R.id.fromNews:
			value = "2";
			break;

		case R.id.fromForum:
			value = "1";
			break;

		case R.id.fromWeibo:
			value = "6";
			break;

		case R.id.fromWechat:
			value = "2";
			break;

		case R.id.fromOther:
			value = "100";
			break;
		}
		return value;
	}
}
