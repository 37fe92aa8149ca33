/*
 * Lists warning messages page by page with pull-to-refresh and load-more, and opens
 * MessageDetailActivity for a tapped row. onCreate builds the views, issues the first load and
 * then calls removeAllMessage on the ConfigManager instance. loadRelaData posts only the page
 * number. Its callbacks use currentPage and mLoadStatus, both set before each request, to replace
 * or append rows in infos, to switch load-more off at the end and to pick the empty, error or
 * content state.
 */
package com.meldebex.yuqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.adapter.MessageListAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.MessageResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity {


    /**
     * Request kinds: REFRESH swaps in page 1, LOAD adds the following page after the current rows.
     */
    private static final int REFRESH = 101;
    private static final int LOAD = 102;

    private MaterialRefreshLayout mMaterialRefreshLayout;
    private MultiStateView mMultiStateView;

    /**
     * Page requested next, counted from 1; load-more raises it first and a failed later page
     * lowers it again.
     */
    private int currentPage = 1;
    private ListView listv;

    /**
     * Backing list handed to the adapter; callbacks mutate it and then notify the adapter.
     */
    private List<MessageResponse.MessageInfo> infos = new ArrayList<>();
    /**
     * Which request kind was issued last; -99 is a start value equal to neither constant.
     */
    private int mLoadStatus = -99;
    MessageListAdapter sentimentAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        // Runs after initView, so the first page request has already been issued when stored
        // messages are removed.
        ConfigManager.instance(this).removeAllMessage();
    }
    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        Button btn_retry = (Button) mMultiStateView.findViewById(R.id.retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading state and triggers the layout's refresh, the same route
                // as a pull-down, which resets to page 1.
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                mMaterialRefreshLayout.autoRefresh();
            }
        });
        mMaterialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        listv = (ListView) findViewById(R.id.province_list);
        sentimentAdapter = new MessageListAdapter(MessageListActivity.this, infos);
        listv.setAdapter(sentimentAdapter);
        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageListActivity.this,MessageDetailActivity.class);
                // The whole row is put in the intent, so MessageInfo must be a type putExtra
                // accepts.
                intent.putExtra("MessageInfo", infos.get(position));
                startActivity(intent);
            }
        });

        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Refresh goes back to page 1 and turns load-more on again, since a short or empty
                // page may have turned it off.
                currentPage = 1;
                mMaterialRefreshLayout.setLoadMore(true);
                loadRelaData(REFRESH);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // The page number rises before the call; onFail undoes this for any page past the
                // first.
                currentPage++;
                loadRelaData(LOAD);
            }

        });

        // Initial request made directly, without the layout's refresh animation, while the loading
        // state is shown.
        loadRelaData(REFRESH);
    }

    private void loadRelaData(int status) {
        // Saved so the later callbacks can tell a refresh from a load-more.
        mLoadStatus = status;

        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);

        BaseHttpManager.post(MessageListActivity.this,
                Urls.getWarningInfoDetail(),
                APPUtils.getRequestParam(MessageListActivity.this, map),
                MessageResponse.class, true, new BaseHttpManager.ApiCallListener() {
                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        // Both refresh and load-more spinners are stopped whatever the outcome.
                        mMaterialRefreshLayout.finishRefresh();
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                        MessageResponse sentimentsResponse = (MessageResponse) pResponse;

                        // No rows on page 1 means the empty state; no rows on a later page only
                        // disables further loading and keeps the list.
                        if (sentimentsResponse.ai.row.size() == 0) {
                            if (currentPage == 1) {
                                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            } else {
                                mMaterialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            // A page shorter than 10 is treated as the end: 4 rows on page 2
                            // disable load-more, a full 10 keep it so page 3 can be asked for.
                            if (sentimentsResponse.ai.row.size() < 10) {
                                mMaterialRefreshLayout.setLoadMore(false);
                            }
                            // Load-more extends the list; refresh empties it first so only page 1
                            // remains.
                            if (mLoadStatus == LOAD) {
                                infos.addAll(sentimentsResponse.ai.row);
                                sentimentAdapter.notifyDataSetChanged();
                                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else if (mLoadStatus == REFRESH) {
                                infos.clear();
                                infos.addAll(sentimentsResponse.ai.row);
                                sentimentAdapter.notifyDataSetChanged();
                                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse pResponse) {
                        mMaterialRefreshLayout.finishRefresh();
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                        // The no-data error stops paging; only a first-page refresh clears the
                        // list and shows the empty state, the toast and load-more switch-off
                        // happen every time.
                        if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {
                            if (currentPage == 1 && mLoadStatus == REFRESH) {
                                infos.clear();
                                sentimentAdapter.notifyDataSetChanged();
                                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                            Toast.makeText(MessageListActivity.this, R.string.to_end, Toast.LENGTH_SHORT).show();
                            mMaterialRefreshLayout.setLoadMore(false);
                        } else {
                            // Other error types show the error view with its retry button.
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {
                        mMaterialRefreshLayout.finishRefresh();
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                        // Toasts only for no network and access failure; other fail types show
                        // nothing here.
                        switch (pResponse.errorType) {
                            case BaseResponse.FAIL_TYPE_NONET:
                                Toast.makeText(MessageListActivity.this, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
                                break;
                            case BaseResponse.FAIL_TYPE_ERROR:
                                Toast.makeText(MessageListActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
                                break;
                        }

                        // A first-page failure shows the error view; a later one undoes the page
                        // increment, so failed page 2 leaves currentPage at 1 and the next pull
                        // retries page 2.
                        if (currentPage == 1) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        } else {
                            currentPage--;
                        }

                    }
                });
    }

}
