/*
 * Shows a paged, pull-to-refresh list of news items fetched from the recommend-info endpoint, and
 * opens a tapped item in SentimentOriginalActivity. onCreateView first wires views and listeners
 * in initView. initData then either rebinds rows the fragment already holds or starts the first
 * load, and initFilter hides the site-class filter row. loadData posts a request for currentPage;
 * its callbacks close the refresh indicators and then either append rows through writeToUi or
 * switch the MultiStateView to empty or error. The list, the adapter and currentPage are shared by
 * the refresh listener, the request callbacks and the item click handler.
 */
package com.meldebex.yuqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.SentimentOriginalActivity;
import com.meldebex.yuqing.adapter.SentimentBaseAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 海外探针专用的fragment
 */
public class OverseaFragment extends BaseFragment {

    View view = null;
    // UI相关
    private MultiStateView mMultiStateView;// 多状态视图切换
    private MaterialRefreshLayout mMaterialRefreshLayout;// 下拉刷新,上拉加载更多
    /**
     * Starts at 1. A pull refresh resets it, load-more raises it before the request, and a failed
     * later page lowers it again so the same page is requested next time.
     */
    private int currentPage = 1;// 当前加载数据的页数
    private ListView lv = null;
    /**
     * Backing list for the adapter; as a field it outlives onCreateView, so a recreated view can
     * show these rows again without refetching.
     */
    private List<NewsResponse.News> list = new ArrayList<NewsResponse.News>();
    /**
     * Created lazily on the first non-empty page, or in initData when rows are already held; it is
     * bound to list, so changes to list need notifyDataSetChanged.
     */
    private SentimentBaseAdapter adapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_oversea, container, false);
        initView(view);
        initData();
        initFilter(view);
        return view;
    }

    /**
     * If list already has rows, the existing adapter is reattached to the freshly inflated
     * ListView instead of refetching; otherwise the loading state is shown and page 1 is
     * requested.
     */
    private void initData() {
        if (!list.isEmpty()) {
            if (adapter == null) {
                adapter = new SentimentBaseAdapter(getActivity(), list);
            }
            lv.setAdapter(adapter);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            loadData();
        }
    }

    @Override
    protected void initFilter(View view) {
        super.initFilter(view);
        // The base class sets up the shared filter controls first, then this screen hides the
        // site-class row.
        view.findViewById(R.id.siteclsLayout).setVisibility(View.GONE);
    }

    /**
     * 提供给外部的调用刷新接口
     */
    @Override
    public void doRefresh() {
        // Goes through the refresh layout so the indicator shows and the onRefresh handler below
        // resets paging, rather than calling loadData directly.
        mMaterialRefreshLayout.autoRefresh();
    }

    private void initView(View view) {
        mMaterialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.materialRefreshLayout);
        lv = (ListView) view.findViewById(R.id.list_view);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.finishRefreshLoadMore();
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Rows are cleared and the adapter notified before the request, then page 1 is
                // fetched; load-more is turned back on because an earlier empty page may have
                // switched it off.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                currentPage = 1;
                mMaterialRefreshLayout.setLoadMore(true);
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before loadData reads it; the failure callbacks undo this
                // increment.
                currentPage += 1;
                loadData();
            }

        });
        // 条目点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions map straight to adapter items because this ListView has no header
                // views.
                NewsResponse.News news = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SentimentOriginalActivity.class);
                Bundle bundle = new Bundle();
                // The item travels as a Serializable inside a Bundle that is itself stored under
                // the "news" extra, so the receiver must unwrap the bundle first.
                bundle.putSerializable("news", news);
                bundle.putBoolean("shouldSetReaded", false);
                bundle.putString("keywords", "@@@@@@@@");
                intent.putExtra("news", bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // Combines the inherited dateType, side and orderBy filters with currentPage;
        // APPUtils.getRequestParam then turns the map into the POST parameters.
        Map<String, Object> params = APPUtils.getCommonParams(dateType, side, "8", orderBy, currentPage, null);
        BaseHttpManager.post(getActivity(), Urls.getRecommendInfo(), APPUtils.getRequestParam(getActivity(), params), NewsResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                NewsResponse response = (NewsResponse) pResponse;
                // Both indicators are closed on every outcome, because the same callback serves a
                // pull refresh and a load-more.
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // A missing response, ai or row, or an empty row list, all count as no data.
                if (response != null && response.ai != null && response.ai.row != null && response.ai.row.size() > 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    writeToUi(response.ai.row);
                } else {
                    // On page 1 an empty result means there is nothing to show, so the empty state
                    // replaces the list; on a later page it means the end was reached. In both
                    // cases load-more stays off until the next pull refresh.
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        Toast.makeText(getActivity(), "已全部加载", Toast.LENGTH_SHORT).show();
                    }
                    mMaterialRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // 对不同的错误码做提示处理
                switch (pResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_ERROR:// 如果是数据错误则弹出提示
                        Toast.makeText(getActivity(), "数据访问失败", Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResponse.FAIL_TYPE_NONET:
                        Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // A failed first page has no content to fall back on, so the error state is shown.
                // A failed later page rolls currentPage back, for example from 3 to 2, so the next
                // load-more asks for page 3 again.
                if (currentPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    currentPage--;
                }

            }

            @Override
            public void onError(BaseResponse pResponse) {
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // NODATA follows the empty-success pattern: empty state on page 1, end-of-list
                // toast after that. Other error types are handled like onFail, but without a
                // toast.
                if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {// 数据为空
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        Toast.makeText(getActivity(), "已全部加载", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    } else {
                        currentPage--;
                    }
                }
            }
        });
    }

    /**
     * 将解析得到的数据填充到UI中
     *
     * @param data
     */
    private void writeToUi(List<NewsResponse.News> data) {
        // New rows are appended, so pages accumulate in request order. The adapter is created and
        // bound only for the first batch and is merely notified afterwards.
        list.addAll(data);
        if (adapter == null) {
            adapter = new SentimentBaseAdapter(getActivity(), list);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
