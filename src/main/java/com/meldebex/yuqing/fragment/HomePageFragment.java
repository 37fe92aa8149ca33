/*
 * Shows a paged news list under a header that swipes between two chart panels, a dial and a radar
 * chart, and fills each from its own POST request. onCreateView inflates the layout and wires the
 * views in initView. onActivityCreated then runs initData, which binds the pager and either reuses
 * news already loaded or shows the loading state and fetches the first page. The list, currentPage
 * and dimeId fields are shared by the pull-to-refresh, load-more and retry handlers. A failed
 * request for a later page steps currentPage back. Tapping a row opens a detail screen or a
 * multi-item list, chosen by the row's quantity value.
 */
package com.meldebex.yuqing.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.log.LogUtil;
import com.meldebex.widgt.CircleIndicator;
import com.meldebex.widgt.MyPie;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.ManySentimentActivity;
import com.meldebex.yuqing.activity.SentimentOriginalActivity;
import com.meldebex.yuqing.adapter.MyViewPagerAdapter;
import com.meldebex.yuqing.adapter.SentimentNewsAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.manager.ChartManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.DialChartResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.response.RadarChartDataResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.utils.Util;
import com.meldebex.yuqing.view.MultiStateView;
import com.github.mikephil.charting.charts.RadarChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 暂时没用
 */
@Deprecated
public class HomePageFragment extends BaseFragment {

	private MultiStateView mMultiStateView;
	/**
	 * Root view inflated in onCreateView; initView finds every child through it, so it must be set
	 * before initView runs.
	 */
	private View view = null;

	private ListView lv = null;
	private MaterialRefreshLayout materialRefreshLayout;
	/**
	 * Accumulates rows across pages and is passed to the adapter; writeToUi appends to it and then
	 * calls notifyDataSetChanged.
	 */
	private List<NewsResponse.News> list = new ArrayList<NewsResponse.News>();
	private SentimentNewsAdapter adapter = null;
	/**
	 * One-based page sent as "page": onRefresh resets it to 1, load-more increments it before the
	 * request, and the failure handlers decrement it for later pages.
	 */
	private int currentPage = 1;
	/**
	 * Sent as dimensionId with every list request; stays empty unless setDimeId is called before
	 * loading.
	 */
	private String dimeId = "";
	private ViewPager vp = null;
	/**
	 * Pages of the header ViewPager: index 0 is the dial panel, index 1 the radar panel.
	 */
	private List<View> viewList = new ArrayList<View>();
	private MyViewPagerAdapter viewPagerAdapter = null;
	private CircleIndicator mCircleIndicator;
	/**
	 * Both panels are created in initView before any request; the chart callbacks fill them later.
	 */
	private LinearLayout mDialChartLay;
	private LinearLayout mRadarChartLay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_page_layout, container, false);
		initView(inflater);
		return view;

	}

	/**
	 * 在这里加载Fragment的数据.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() == null) {
			LogUtil.e("HomePageFragment","获取activity失败");
		} else {
			initData();
		}
	}

	/**
	 * 此处调用初始化数据
	 */
	private void initData() {
		// A new adapter is built only when none exists or the list no longer holds the current
		// dial panel, as after the view was recreated and createEmptyLayout made new panels;
		// otherwise the existing adapter and its pages are reused.
		if (viewPagerAdapter==null || !viewList.contains(mDialChartLay)) {
			viewList.clear();
			viewList.add(mDialChartLay);
			viewList.add(mRadarChartLay);
			viewPagerAdapter = new MyViewPagerAdapter(viewList);
		}
		vp.setAdapter(viewPagerAdapter);
		mCircleIndicator.setViewPager(vp);
		// Rows kept from an earlier view are bound again without a new list request, but both
		// charts are always reloaded because their panels may be new.
		if (list.size() > 0) {
			if (adapter == null) {
				adapter = new SentimentNewsAdapter(getActivity(), list);
			}
			lv.setAdapter(adapter);
			loadDialData();
			loadRaderData();
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
			loadListData();
			loadDialData();
			loadRaderData();
		}
	}

	/**
	 * 加载新闻列表数据
	 */
	private void loadListData() {
		// Request body is the page, a fixed page size of 10 and the dimension id, wrapped by
		// APPUtils.getRequestParam.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", currentPage);
		map.put("pageSize", 10);
		map.put("dimensionId", dimeId);

		BaseHttpManager.post(getActivity(), Urls.getHomeListURLTest(),
				APPUtils.getRequestParam(getActivity(), map), NewsResponse.class, true,
				new BaseHttpManager.ApiCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						// The callback can arrive after the fragment has lost its activity; a null
						// getActivity() then skips all UI work.
						if (getActivity() != null) {
							NewsResponse nr = (NewsResponse) pResponse;
							// Both indicators are finished because the same request serves
							// pull-to-refresh and load-more.
							materialRefreshLayout.finishRefresh();
							materialRefreshLayout.finishRefreshLoadMore();
							mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
							// Rows present are appended; an empty result shows EMPTY on page 1 and
							// on any page turns further load-more off.
							if (nr.ai != null && nr.ai.row != null && nr.ai.row.size() > 0) {
								writeToUi(nr);
							} else {
								if (currentPage == 1) {
									mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
								}
								materialRefreshLayout.setLoadMore(false);
							}
						}
					}

					@Override
					public void onFail(BaseResponse pResponse) {
						if (getActivity() != null) {
							materialRefreshLayout.finishRefresh();
							materialRefreshLayout.finishRefreshLoadMore();
							switch (pResponse.errorType) {
								case BaseResponse.FAIL_TYPE_NONET:
									Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
									break;
								case BaseResponse.FAIL_TYPE_ERROR:
									Toast.makeText(getActivity(), "数据访问失败", Toast.LENGTH_SHORT).show();
									break;
								default:
									break;
							}
							// On page 1 nothing is shown, so the whole view switches to ERROR; on
							// later pages the rows stay and the page steps back, e.g. a failed
							// page 3 leaves currentPage at 2, so the next load-more asks for 3
							// again.
							if (currentPage == 1) {
								mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
							} else {
								currentPage--;
							}
						}
					}

					@Override
					public void onError(BaseResponse pResponse) {
						if (getActivity() != null) {
							materialRefreshLayout.finishRefresh();
							materialRefreshLayout.finishRefreshLoadMore();
							switch (pResponse.errorType) {
								// NODATA on page 1 means nothing to show; on a later page the
								// previous page was the last, so load-more is turned off.
								case BaseResponse.ERROR_TYPE_NODATA:
									if (currentPage == 1) {
										mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
									} else {
										Toast.makeText(getActivity(), "已全部加载", Toast.LENGTH_SHORT).show();
										materialRefreshLayout.setLoadMore(false);
									}
									break;
								default:
									// Any other error kind is handled like onFail, with the same
									// page step-back.
									if (currentPage == 1) {
										mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
									} else {
										currentPage--;
									}
									Toast.makeText(getActivity(), "数据访问失败", Toast.LENGTH_SHORT).show();
									break;
							}
						}
					}
				});
	}

	/**
	 * 将数据展示给用户
	 */
	private void writeToUi(NewsResponse newsResponse) {
		// Appends rather than replaces; onRefresh clears the list first, so page 1 starts fresh.
		list.addAll(newsResponse.ai.row);
		if (adapter == null) {
			adapter = new SentimentNewsAdapter(getActivity(), list);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化页面控件
	 */
	private void initView(LayoutInflater inflater) {
		lv = (ListView) view.findViewById(R.id.list_view);
		materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.materialRefreshLayout);
		mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
		// Retry reloads all three sources, and the list request uses whatever currentPage holds.
		mMultiStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
				loadListData();
				loadDialData();
				loadRaderData();
			}
		});
		// The header is added as a ListView header view, which shifts every item position by one
		// in the click handler.
		View header = inflater.inflate(R.layout.home_page_header, null);
		vp = (ViewPager) header.findViewById(R.id.top_vp);
		mCircleIndicator = (CircleIndicator) header.findViewById(R.id.viewflowindic);
		// The panels are built here so initData can put them into the pager.
		mDialChartLay = createEmptyLayout();
		mRadarChartLay = createEmptyLayout();
		lv.addHeaderView(header);

		// 新闻列表添加下拉刷新效果
		materialRefreshLayout.setLoadMore(true);
		materialRefreshLayout.finishRefreshLoadMore();
		materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
				// Clearing and notifying before the request empties the visible list at once
				// instead of after the response.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				currentPage = 1;
				materialRefreshLayout.setLoadMore(true);
				loadListData();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				super.onRefreshLoadMore(materialRefreshLayout);
				// Incremented before the request; onFail and onError undo it on failure.
				currentPage++;
				loadListData();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减一是为了屏蔽头部轮播图
				if (position >= 1) {
					NewsResponse.News news = adapter.getItem(position - 1);
					// A quantity of "0" or "1" opens the detail screen with the whole News object
					// serialized in a bundle; any other value, null included, opens the list
					// screen with only the id.
					if ("1".equals(news.quantity) || "0".equals(news.quantity)) {
						Intent intent;
						intent = new Intent(getActivity(), SentimentOriginalActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("news", news);
						bundle.putBoolean("shouldSetReaded", false);//首页数据不需要设置已读
						intent.putExtra("news", bundle);
						startActivity(intent);
					} else {
						// 多条舆情时，将新闻id传到舆情列表页
						Intent intent;
						intent = new Intent(getActivity(), ManySentimentActivity.class);
						intent.putExtra("newsId", news.id);
						startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * 加载雷达图
	 */
	private void loadRaderData() {
		// Chart requests send an empty parameter map, and failures and errors are ignored, so the
		// panel keeps whatever it already holds.
		BaseHttpManager.post(getActivity(), Urls.getRaderDataURL(),
				APPUtils.getRequestParam(getActivity(), new HashMap<String, String>()),
				RadarChartDataResponse.class, true, new BaseHttpManager.ApiCallListener() {
					@Override
					public void onSuccess(BaseResponse pResponse) {
						RadarChartDataResponse response = (RadarChartDataResponse) pResponse;
						if (getActivity() != null) {
							addRadarChart(response);
						}
						else {
							LogUtil.e("HomePageFragment","获取activity失败");
						}
					}

					@Override
					public void onFail(BaseResponse pResponse) {
					}

					@Override
					public void onError(BaseResponse pResponse) {
					}
				});
	}

	public void addRadarChart(RadarChartDataResponse response) {
		// A null or empty response adds a "no data" text to the radar panel; otherwise the panel's
		// children are replaced by a new chart.
		if (response == null || response.ai == null || response.ai.row == null || response.ai.row.size() == 0) {
			{
				TextView textView = createTextView();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				mRadarChartLay.addView(textView, lp);
			}
		} else {
			if ( mRadarChartLay != null) {
				mRadarChartLay.removeAllViews();
				// 创建雷达图
				RadarChart radarChart = ChartManager.createRadarChart(getActivity(), response);
				mRadarChartLay.addView(radarChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// Notifying the pager adapter lets the pager pick up the changed page content.
				if(viewPagerAdapter!=null){
					viewPagerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	// 加载仪表盘数据
	private void loadDialData() {
		BaseHttpManager.post(getActivity(), Urls.getDialDataURL(),
				APPUtils.getRequestParam(getActivity(), new HashMap<String, String>()),
				DialChartResponse.class, true, new BaseHttpManager.ApiCallListener() {
					@Override
					public void onSuccess(BaseResponse pResponse) {
						DialChartResponse response = (DialChartResponse) pResponse;
						if (getActivity() != null) {
							addDialChart(response);
						}
						else {
							LogUtil.e("HomePageFragment","获取activity失败");
						}
					}

					@Override
					public void onFail(BaseResponse pResponse) {
					}

					@Override
					public void onError(BaseResponse pResponse) {

					}
				});
	}

	private void addDialChart(DialChartResponse response) {
		// The dial needs only ai.points, a numeric string parsed to a float and used as the pie's
		// progress, e.g. "72.5" gives 72.5f.
		if (response == null || response.ai == null || response.ai.points == null) {
			// 这里显示一个没有数据，代替饼图
			{
				TextView textView = createTextView();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				mDialChartLay.addView(textView, lp);
			}
		} else {
			if (mDialChartLay != null) {
				// Removing old children first keeps a reload from stacking a second chart under
				// the first.
				mDialChartLay.removeAllViews();
				// 创建饼图
				MyPie dialChart = new MyPie(getActivity());
				dialChart.setProgress(Float.parseFloat(response.ai.points));
				mDialChartLay.addView(dialChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				if(viewPagerAdapter!=null){
					viewPagerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private TextView createTextView(){
		// Placeholder shown in a chart panel when its response carries no data, using the no_data
		// string in gray.
		TextView textView = new TextView(getActivity());
		textView.setText(getActivity().getResources().getString(R.string.no_data));
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(getActivity().getResources().getDimension(R.dimen.pie_text_small));
		return textView;
	}

	private LinearLayout createEmptyLayout(){
		LinearLayout linearLayout = new LinearLayout(getActivity());
		// Full width and a fixed height of 160 passed through Util.dip2px, so both panels take the
		// same header height.
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getActivity(), 160)));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		return linearLayout;
	}

	/**
	 * Affects only requests made after the call; rows already loaded are not cleared.
	 */
	public void setDimeId(String dId) {
		dimeId = dId;
	}
}
