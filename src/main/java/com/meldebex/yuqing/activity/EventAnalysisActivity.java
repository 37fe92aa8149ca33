/*
 * Shows three charts for one news event: a count trend line, a positive-share pie and a
 * source-distribution bar. Each chart is fetched by its own POST and rebuilt inside its container
 * on success. The filter popup edits pending time, type and source choices held in the temp
 * fields. Only the submit button copies them into the current fields and triggers a
 * pull-to-refresh, whose listener reloads all three charts. The current fields become request
 * parameters through getType, getFrom and the start-time helper. Requests carry the user id and
 * token unless the screen was opened from search, when both are sent empty.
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
import android.widget.TextView;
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
import com.meldebex.yuqing.utils.ConfigManager;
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
 * 类描述：事件分析
 */
public class EventAnalysisActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;

    private ImageView filter;

    private PopupWindow filter_pop = null;

    private View pop_lay = null;

    private Button subBtn = null;
    private RadioGroup timeGroup;
    private RadioGroup typeGroup1;
    private RadioGroup fromGroup1;
    private RadioGroup fromGroup2;
    /**
     * Filter values in force for requests. Each holds a radio button id from the filter layout,
     * not a server code, and is translated when a request is built.
     */
    private int currentChoseTime = R.id.sevenDay;
    private int currentChoseType = R.id.all;
    private int currentChoseFrom = R.id.fromAll;
    private MaterialRefreshLayout mMaterialRefreshLayout;
    private LinearLayout countChart;
    private LinearLayout positiveRateChart;
    private LinearLayout sourceDistributeChart;
    /**
     * Pending filter values edited by the popup's radio listeners. They are copied into the
     * current fields only on submit, so closing the popup without submitting leaves the loaded
     * charts unchanged.
     */
    private int tempChoseTime = R.id.sevenDay;
    private int tempChoseType = R.id.all;
    private int tempChoseFrom = R.id.fromAll;
    private MultiStateView mMultiStateView;
    /**
     * Event id sent as the "id" parameter of every chart request; it is null if the intent has no
     * "newsId" extra.
     */
    private String newsId = null;
    /**
     * When true, requests are built with an empty user id and token instead of the stored
     * credentials.
     */
    private boolean isFromSearch = false;
    private String userid = null;
    /**
     * Stays empty unless the user id is taken from stored config, in which case the stored access
     * token is read with it.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_analysis);
        initView();
        initData();
        // The first load sets the loading view and calls showDetails directly rather than through
        // autoRefresh. initData must already have run so these requests use the intent's filter
        // values.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        showDetails();
    }

    private void initData() {
        // Current and pending values start from the same intent extra, so the popup opens on the
        // filters the charts were loaded with. Missing extras fall back to seven days, all types
        // and all sources.
        currentChoseTime = tempChoseTime = getIntent().getIntExtra("time", R.id.sevenDay);
        currentChoseType = tempChoseType = getIntent().getIntExtra("type", R.id.all);
        currentChoseFrom = tempChoseFrom = getIntent().getIntExtra("from", R.id.fromAll);
        newsId = getIntent().getStringExtra("newsId");
        isFromSearch=getIntent().getBooleanExtra("isFromSearch",false);
        userid=getIntent().getStringExtra("userid");
        // With no user id in the intent, the stored user id and access token are used. An id
        // supplied by the intent is sent with an empty token.
        if(userid==null||userid.equals("")){
            userid=ConfigManager.instance(this).getUserId();
            token= ConfigManager.instance(this).getAccessToken();
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        filter = (ImageView) findViewById(R.id.filter);
        TextView title = (TextView) findViewById(R.id.schemeName);
        title.setText("事件分析");
        back.setOnClickListener(this);
        filter.setOnClickListener(this);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMaterialRefreshLayout  = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        // This listener is replaced by the one set on the same button further down, since a view
        // holds one click listener; only that later one runs.
        mMultiStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialRefreshLayout.autoRefresh();
            }
        });
        // Only pull-to-refresh is used. Every refresh, whether pulled, started by retry or started
        // by submit, runs showDetails.
        mMaterialRefreshLayout.setLoadMore(false);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                showDetails();
            }
        });

        countChart =(LinearLayout)findViewById(R.id.count);
        positiveRateChart =(LinearLayout)findViewById(R.id.positive_rate);
        sourceDistributeChart =(LinearLayout)findViewById(R.id.source_distribute);
        Button retryButton = (Button) mMultiStateView.findViewById(R.id.retry);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry switches to the loading view before refreshing, so the error view does not
                // stay visible during the new requests.
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                mMaterialRefreshLayout.autoRefresh();
            }
        });

    }

    /**
     * The popup is built on the first tap and reused afterwards, so its radio state carries over
     * between openings. Later taps toggle it between shown and dismissed.
     */
    private void showFilter(View anchor) {
        if (null != filter_pop) {
            if (filter_pop.isShowing()) {
                filter_pop.dismiss();
            } else {
                filter_pop.showAsDropDown(anchor);
            }
        } else {
            // pop_lay must be assigned before initPop, which looks up the radio buttons through
            // pop_lay rather than through its parameter.
            pop_lay = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
            initPop(pop_lay);
            filter_pop = new PopupWindow(pop_lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filter_pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            filter_pop.showAsDropDown(anchor);
        }
    }

    /**
     * The radio listeners write only the temp fields. The setChecked calls at the end run after
     * the listeners are attached, so they also set the temp values to the current ones.
     */
    private void initPop(View popView) {
        subBtn = (Button) popView.findViewById(R.id.subBtn);
        timeGroup = (RadioGroup) popView.findViewById(R.id.timeGroup);
        typeGroup1 = (RadioGroup) popView.findViewById(R.id.typeGroup1);
        fromGroup1 = (RadioGroup) popView.findViewById(R.id.fromGroup1);
        fromGroup2 = (RadioGroup) popView.findViewById(R.id.fromGroup2);


        subBtn.setOnClickListener(this);
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports a checked id of -1; skipping it keeps the last real choice.
                if (checkedId != -1) {
                    tempChoseTime = checkedId;
                }
            }
        });
        typeGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != tempChoseType && checkedId != -1) {
                    tempChoseType = checkedId;
                }

            }
        });

        fromGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two source groups act as one choice. Picking a button in one group clears
                // the other, and that clearCheck callback arrives with -1, which the condition
                // skips, so tempChoseFrom keeps the newly picked id.
                if (checkedId != tempChoseFrom && checkedId != -1) {
                    fromGroup2.clearCheck();
                    tempChoseFrom = checkedId;
                }
            }
        });

        fromGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != tempChoseFrom && checkedId != -1) {
                    fromGroup1.clearCheck();
                    tempChoseFrom = checkedId;
                }
            }
        });
        // Each current id must match a RadioButton in the popup layout, or findViewById returns
        // null. The source id may sit in either source group.
        RadioButton button;
        button = (RadioButton) pop_lay.findViewById(currentChoseFrom);
        button.setChecked(true);
        button = (RadioButton) pop_lay.findViewById(currentChoseType);
        button.setChecked(true);
        button = (RadioButton) pop_lay.findViewById(currentChoseTime);
        button.setChecked(true);
    }

    @Override
    protected void onPause() {
        // The popup is dismissed before the analytics page end and the superclass pause, so it
        // does not stay shown over a paused screen.
        if (filter_pop != null && filter_pop.isShowing()) {
            filter_pop.dismiss();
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
            case R.id.filter: {
                showFilter(v);
            }
            break;
            case R.id.subBtn: {
                // subBtn exists only inside the popup, so filter_pop is non-null whenever this
                // case runs. The committed filters take effect through autoRefresh, whose listener
                // calls showDetails.
                filter_pop.dismiss();
                currentChoseFrom = tempChoseFrom;
                currentChoseTime = tempChoseTime;
                currentChoseType = tempChoseType;
                mMaterialRefreshLayout.autoRefresh();
            }
            break;
            default:
                break;
        }
    }
    private void showDetails(){
        // The three loads run independently and may finish in any order. Only the
        // source-distribution load switches the page to content, and any of them may end the
        // refresh spinner.
        loadSentimentCount();
        loadSentimentPositiveRate();
        loadSentimentSourceDistribute();
    }
    /**
     * 获取舆情变化趋势图
     */
    private void loadSentimentCount() {
        // The request is built from the current time range, event id and source code. The type
        // code is not sent, but it is passed to ChartManager when the chart is built.
        Map<String, String> map = new HashMap<String, String>();
        map.put("startTime", ScreenUtil.getStartTime(currentChoseTime));
        map.put("endTime", ScreenUtil.getEndTime());
        map.put("id", newsId);
        map.put("siteCls", getFrom());
        BaseHttpManager.post(this, Urls.getHomeSentimentCount(), isFromSearch?APPUtils.getRequestParam(this, map, "", ""):APPUtils.getRequestParam(this, map, userid, token), LineChartDataResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                LineChartDataResponse responseInfo = (LineChartDataResponse) pResponse;
                // The old chart is removed before the new one is added, so repeated refreshes do
                // not stack charts. If createLineChart returns null, the container is left empty.
                countChart.removeAllViews();
                LineChart chart = ChartManager.createLineChart(EventAnalysisActivity.this, responseInfo, getType());
                if (chart != null)
                    countChart.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }

            @Override
            public void onFail(BaseResponse pResponse) {
                // Only the two known failure types show a toast. This callback leaves the page
                // state unchanged and only ends the refresh.
                switch (pResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_NONET:
                        Toast.makeText(EventAnalysisActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResponse.FAIL_TYPE_ERROR:
                        Toast.makeText(EventAnalysisActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                mMaterialRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(BaseResponse pResponse) {
                // An error switches the whole page to the error view and clears this chart, even
                // if the other two charts loaded.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                countChart.removeAllViews();
                mMaterialRefreshLayout.finishRefresh();
            }
        });
    }
    /**
     * 获取舆情分析-正面占比(饼)
     */
    private void loadSentimentPositiveRate() {
        // Sends the same id, source and time range as the count request, without the type.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", newsId);
        map.put("siteCls", getFrom());
        map.put("startTime", ScreenUtil.getStartTime(currentChoseTime));
        map.put("endTime", ScreenUtil.getEndTime());
        BaseHttpManager.post(this, Urls.getHomeSentimentPositiveRate(), isFromSearch?APPUtils.getRequestParam(this, map, "", ""):APPUtils.getRequestParam(this, map, userid, token), PieChartDataResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                PieChartDataResponse responseInfo = (PieChartDataResponse) pResponse;
                positiveRateChart.removeAllViews();
                PieChart chart = ChartManager.createPieChart(EventAnalysisActivity.this, responseInfo);
                if (chart != null)
                    positiveRateChart.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }

            @Override
            public void onFail(BaseResponse pResponse) {
                switch (pResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_NONET:
                        Toast.makeText(EventAnalysisActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResponse.FAIL_TYPE_ERROR:
                        Toast.makeText(EventAnalysisActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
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
     * 获取舆情来源分布
     */
    private void loadSentimentSourceDistribute() {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the other two requests, this one also sends the type code as "side" and a fixed
        // "unit" of "1".
        map.put("unit", "1");
        map.put("startTime", ScreenUtil.getStartTime(currentChoseTime));
        map.put("side", getType());
        map.put("endTime", ScreenUtil.getEndTime());
        map.put("id", newsId);
        map.put("siteCls", getFrom());
        BaseHttpManager.post(this, Urls.getHomeSentimentSourceDistribute(), isFromSearch?APPUtils.getRequestParam(this, map, "", ""):APPUtils.getRequestParam(this, map, userid, token), BarChartDataResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                BarChartDataResponse responseInfo = (BarChartDataResponse) pResponse;
                // The content view is shown only from this success, so the page leaves the loading
                // state once this response arrives, whatever happens to the other two.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                sourceDistributeChart.removeAllViews();
                BarChart chart = ChartManager.createBarChart(EventAnalysisActivity.this, responseInfo);
                if (chart != null) {
                    // Only this chart has its legend hidden; the line and pie charts keep theirs.
                    chart.getLegend().setEnabled(false);
                    sourceDistributeChart.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mMaterialRefreshLayout.finishRefresh();
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                switch (pResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_NONET:
                        Toast.makeText(EventAnalysisActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResponse.FAIL_TYPE_ERROR:
                        Toast.makeText(EventAnalysisActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Unlike the other two loads, a failure here also switches the page to the error
                // view.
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
     * Maps the chosen type radio id to the side code: all gives "", pos gives "1", neg gives "-1"
     * and neu gives "0". An id matching no case also gives "". For example, picking neg and
     * submitting sends side "-1".
     */
    private String getType() {
        String type = "";
        switch (currentChoseType) {
            case R.id.all:
                type = "";
                break;
            case R.id.pos:
                type = "1";
                break;
            case R.id.neg:
                type = "-1";
                break;
            case R.id.neu:
                type = "0";
                break;
        }
        return type;
    }

    /**
     * Maps the chosen source radio id to the siteCls code: fromAll gives "0", fromForum "1",
     * fromWeibo "6" and fromOther "100". fromNews and fromWechat both give "2", and an unmatched
     * id gives "".
     */
    private String getFrom() {
        String from = "";
        switch (currentChoseFrom) {
            case R.id.fromAll:
                from = "0";
                break;
            case R.id.fromNews:
                from = "2";
                break;
            case R.id.fromForum:
                from = "1";
                break;
            case R.id.fromWeibo:
                from = "6";
                break;
            case R.id.fromWechat:
                from = "2";
                break;
            case R.id.fromOther:
                from = "100";
                break;
        }
        return from;
    }
}
