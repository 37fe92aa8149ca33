/*
 * Shows a paged, filterable list of news items related to the one news id passed in the Intent,
 * fetched from the server ten rows per page. The filter popup edits temporary radio choices, and
 * these become the active filter only when its submit button is pressed. Submit triggers a
 * pull-to-refresh, which clears the list, resets to page 1 and calls loadListData; load-more
 * instead advances currentPage and appends. Rows go into one shared list shown by one adapter, and
 * that adapter reports its row clicks to this activity, where the attention and analysis buttons
 * act on the first list item. An attention change made here, or reported back by the detail
 * screen, makes finish return RESULT_OK to the caller.
 */
package com.meldebex.yuqing.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.adapter.ManySentimentAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ScreenUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManySentimentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the detail screen; onActivityResult reacts only to results that carry it.
     */
    private final int REQUEST_CODE = 101;
    private ListView lv = null;
    private String newsId = null;
    private ManySentimentAdapter adapter = null;
    /**
     * Owned by the activity and passed by reference to the adapter, so every clear or append here
     * must be followed by notifyDataSetChanged.
     */
    private List<NewsResponse.News> list = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1. When a later page fails it is stepped back,
     * so the next load-more retries the same page.
     */
    private int currentPage = 1;
    private PopupWindow pop = null;
    private View pop_lay = null;
    private Button subBtn = null;
    private RadioGroup timeGroup = null;
    private RadioGroup typeGroup1 = null;
    private RadioGroup fromGroup1 = null;
    private RadioGroup fromGroup2 = null;
    private MultiStateView mMultiStateView;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * The current* fields hold the filter used in requests, as radio button ids. The temp* fields
     * below hold the popup's unsaved choices and are copied over only on submit.
     */
    private int currentChoseTime = R.id.thridyDay;
    private int currentChoseType = R.id.all;
    private int currentChoseFrom = R.id.fromAll;
    private int tempChoseTime = R.id.thridyDay;
    private int tempChoseType = R.id.all;
    private int tempChoseFrom = R.id.fromAll;
    /**
     * Read from the Intent and only forwarded to the analysis screen.
     */
    private boolean isFromSearch = false;
    private String userid = null;
    /**
     * Set when attention may have changed; finish turns it into RESULT_OK.
     */
    private boolean isChangeAttention = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_many_sentiment);
        initView();
        initData();
    }

    private void initView() {
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        lv = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPop(v);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped item is serialized into a Bundle under "news"; any result comes back
                // through onActivityResult with REQUEST_CODE.
                NewsResponse.News news = adapter.getItem(position);
                Intent intent = new Intent(ManySentimentActivity.this, SentimentOriginalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", news);
                intent.putExtra("news", bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is cleared so the refreshed first page replaces the old rows instead of
                // appending to them. The adapter is told at once so the ListView stops drawing
                // rows that are gone.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                currentPage = 1;
                // Re-enables load-more, which an earlier short or empty page may have switched
                // off.
                materialRefreshLayout.setLoadMore(true);
                loadListData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before loading; the failure handlers step it back.
                currentPage++;
                loadListData();
            }
        });
    }

    /**
     * The popup is built on the first tap and reused after that, with later taps toggling it.
     * Because initPop runs only once, the radios keep whatever the user last checked, even if it
     * was never submitted.
     */
    private void showPop(View v) {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAsDropDown(v);
            }
        } else {
            pop_lay = LayoutInflater.from(this).inflate(R.layout.pop_filter,
                    null);
            initPop(pop_lay);
            pop = new PopupWindow(pop_lay, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Colour 0 is fully transparent, so the popup gets an invisible background.
            ColorDrawable dw = new ColorDrawable(0);
            pop.setBackgroundDrawable(dw);
            pop.showAsDropDown(v);
        }
    }

    /**
     * Looks up the popup controls, attaches their listeners, then checks the buttons of the
     * current filter. The listeners are attached first, so those checks also copy current* into
     * temp*.
     */
    private void initPop(View pop_lay) {
        subBtn = (Button) pop_lay.findViewById(R.id.subBtn);
        timeGroup = (RadioGroup) pop_lay.findViewById(R.id.timeGroup);
        typeGroup1 = (RadioGroup) pop_lay.findViewById(R.id.typeGroup1);
        fromGroup1 = (RadioGroup) pop_lay.findViewById(R.id.fromGroup1);
        fromGroup2 = (RadioGroup) pop_lay.findViewById(R.id.fromGroup2);
        subBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Commits the choices and calls autoRefresh; its onRefresh reloads page 1 with the
                // new filter.
                pop.dismiss();
                currentChoseFrom = tempChoseFrom;
                currentChoseTime = tempChoseTime;
                currentChoseType = tempChoseType;
                materialRefreshLayout.autoRefresh();
            }
        });
        timeGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // -1 is what RadioGroup reports when cleared, so a cleared group keeps the
                        // last real choice.
                        if (checkedId != -1)
                            tempChoseTime = checkedId;

                    }
                });
        typeGroup1
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId != tempChoseType && checkedId != -1) {
                            tempChoseType = checkedId;
                        }

                    }
                });
        // the two source groups act as one: checking in one clears the other
        fromGroup1
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Checking here clears fromGroup2, and that group's listener then fires
                        // with -1, which its own guard ignores. The equality check skips
                        // re-selecting the id already chosen.
                        if (checkedId != tempChoseFrom && checkedId != -1) {
                            fromGroup2.clearCheck();
                            tempChoseFrom = checkedId;
                        }

                    }
                });
        fromGroup2
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId != tempChoseFrom && checkedId != -1) {
                            fromGroup1.clearCheck();
                            tempChoseFrom = checkedId;
                        }

                    }
                });
        ((RadioButton) pop_lay.findViewById(currentChoseFrom))
                .setChecked(true);
        ((RadioButton) pop_lay.findViewById(currentChoseType))
                .setChecked(true);
        ((RadioButton) pop_lay.findViewById(currentChoseTime))
                .setChecked(true);
    }

    /**
     * Loads only when the Intent carries a non-empty newsId; otherwise no request is made and the
     * list stays empty. userid falls back to the stored user id when the extra is missing or
     * empty.
     */
    private void initData() {
        newsId = getIntent().getStringExtra("newsId");
        if (!StringUtils.stringIsEmpty(newsId)) {
            isFromSearch = getIntent().getBooleanExtra("isFromSearch", false);
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            userid = getIntent().getStringExtra("userid");
            if (userid == null || userid.equals("")) {
                userid = ConfigManager.instance(this).getUserId();
            }
            loadListData();
        }

    }

    /**
     * Appends the rows. The first call creates the adapter and passes this activity as its click
     * listener; later calls only redraw.
     */
    private void writeToUi(ArrayList<NewsResponse.News> newsList) {
        list.addAll(newsList);
        if (adapter == null) {
            adapter = new ManySentimentAdapter(this, list, this);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the request from the current filter and page. The page size of 10 is also the
     * last-page threshold used in onSuccess.
     */
    private void loadListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("id", newsId);
        map.put("side", getType());
        map.put("siteCls", getFrom());
        // The start time is derived from the chosen time-range button id.
        map.put("startTime", ScreenUtil.getStartTime(currentChoseTime));
        map.put("endTime", ScreenUtil.getEndTime());
        map.put("pageSize",10);
        BaseHttpManager.post(this, Urls.getHomeNewsSetRelaUrl(),
                APPUtils.getRequestParam(ManySentimentActivity.this, map), NewsResponse.class,
                true,
                new BaseHttpManager.ApiCallListener() {

                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        NewsResponse response = (NewsResponse) pResponse;
                        // Both finish calls run on every response, so whichever spinner is active
                        // (refresh or load-more) stops.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        if (response.ai != null && response.ai.row != null && response.ai.row.size() > 0) {
                            writeToUi(response.ai.row);
                            mMultiStateView
                                    .setViewState(MultiStateView.ViewState.CONTENT);
                            // Fewer than 10 rows marks the last page: page 3 returning 7 rows
                            // turns load-more off, while 10 rows keeps it on.
                            if (response.ai.row.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }else {
                                materialRefreshLayout.setLoadMore(true);
                            }
                        } else {
                            // An empty answer on page 1 shows the empty state. On a later page it
                            // only stops load-more, and currentPage is left as it is.
                            if (currentPage == 1) {
                                mMultiStateView
                                        .setViewState(MultiStateView.ViewState.EMPTY);
                            }else {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        }

                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        switch (pResponse.errorType) {
                            case BaseResponse.FAIL_TYPE_NONET:
                                Toast.makeText(ManySentimentActivity.this, "网络连接失败，请检查网络",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case BaseResponse.FAIL_TYPE_ERROR:
                                Toast.makeText(ManySentimentActivity.this, "数据访问失败",
                                        Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                break;
                        }
                        // A failure on page 1 shows the empty state. On a later page the number is
                        // stepped back, so with currentPage at 3 it drops to 2 and the next
                        // load-more requests page 3 again.
                        if (currentPage == 1)
                            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        else
                            currentPage--;
                    }

                    @Override
                    public void onError(BaseResponse pResponse) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        // No-data counts as the end of the list, not as an error. Page 1 shows the
                        // empty state, later pages show a loading-complete toast, and load-more is
                        // turned off in both cases.
                        if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {
                            if (currentPage == 1)
                                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            else
                                Toast.makeText(ManySentimentActivity.this,"已加载完成",Toast.LENGTH_SHORT).show();
                            materialRefreshLayout.setLoadMore(false);
                        }else {
                            if (currentPage == 1)
                                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            else
                                currentPage--;
                        }
                    }
                });

    }

    /**
     * Maps the sentiment button to the "side" parameter: all gives an empty string, pos "1", neg
     * "-1", neu "0". An unmatched id also gives an empty string.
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
     * Maps the source button to the "siteCls" parameter; an unmatched id yields an empty string.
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

    @Override
    protected void onPause() {
        // Dismissing the popup here keeps it from staying attached while the activity is paused.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        MobclickAgent.onPageEnd("ManySentimentActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ManySentimentActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Follows the first list item using its rowKey and id. On success it flips isAttention in
     * place and redraws, without reloading.
     */
    private void attentionEvents() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("rowKey", list.get(0).rowKey);
        map.put("signature", list.get(0).id);
        BaseHttpManager.post(this, Urls.addAttention(),
                APPUtils.getRequestParam(this, map), BaseResponse.class, true,
                new BaseHttpManager.ApiCallListener() {

                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        Toast.makeText(ManySentimentActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        list.get(0).isAttention = true;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {
                        Toast.makeText(ManySentimentActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(BaseResponse pResponse) {
                        Toast.makeText(ManySentimentActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Unfollowing sends only the first item's id as signature; on success the item is marked not
     * followed and redrawn.
     */
    private void cancelAttentionEvents() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("signature", list.get(0).id);
        BaseHttpManager.post(this, Urls.delAttention(),
                APPUtils.getRequestParam(this, map), BaseResponse.class, true,
                new BaseHttpManager.ApiCallListener() {

                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        Toast.makeText(ManySentimentActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
                        list.get(0).isAttention = false;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {
                        Toast.makeText(ManySentimentActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(BaseResponse pResponse) {
                        Toast.makeText(ManySentimentActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Receives clicks forwarded from the adapter's row buttons.
        switch (v.getId()) {
            case R.id.attention:
                // Set when the request is sent, whatever its outcome.
                isChangeAttention = true;
                if (list.get(0).isAttention) {
                    cancelAttentionEvents();
                } else {
                    attentionEvents();
                }
                break;
            case R.id.analysis:
                // Passes the current filter as raw button ids, together with newsId, isFromSearch
                // and userid.
                Intent intent = new Intent(this, EventAnalysisActivity.class);
                intent.putExtra("time", currentChoseTime);
                intent.putExtra("type", currentChoseType);
                intent.putExtra("from", currentChoseFrom);
                intent.putExtra("newsId", newsId);
                intent.putExtra("isFromSearch", isFromSearch);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void finish() {
        if (isChangeAttention) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returning OK means attention may have changed there, so the flag is
        // set and the list reloads from page 1.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {

            isChangeAttention = true;
            materialRefreshLayout.autoRefresh();
        }
    }
}
