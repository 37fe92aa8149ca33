/*
 * Shows a paged list of warning news items in a pull-to-refresh list, fetched from the warning URL
 * through BaseHttpManager.post. A pull-down refresh clears the list and restarts at page 1. A
 * pull-up load-more asks for the next page, and each non-empty page is appended to the one shared
 * list that the WarningAdapter reads. A MultiStateView switches between loading, content, empty
 * and error, and tapping an item marks it read and opens SentimentOriginalActivity.
 */
package com.meldebex.yuqing.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.meldebex.yuqing.adapter.WarningAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.response.NewsResponse.News;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WarningFragment extends BaseFragment {

    private View rootView;
    private ListView lv;
    private WarningAdapter adapter = null;
    private MaterialRefreshLayout mMaterialRefreshLayout;
    private MultiStateView mMultiStateView;
    /**
     * Held on the fragment instance, so it outlives the view; the adapter wraps this same list, so
     * changes to it only show after notifyDataSetChanged.
     */
    private List<News> list = new ArrayList<>();
    /**
     * 1-based page number sent with each request; it is bumped before a load-more and rolled back
     * when that page fails, so a retry asks for the same page again.
     */
    private int currentPage = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_warning, container, false);
        initView(rootView);
        // Order matters: initData uses lv and mMultiStateView, which initView assigns.
        initFilter(rootView);
        initData();
        return rootView;
    }

    @Override
    protected void initFilter(View view) {
        super.initFilter(view);
        // The filter UI from BaseFragment is kept, but its ordering row is hidden for this list.
        view.findViewById(R.id.orderByLayout).setVisibility(View.GONE);
    }

    private void initData() {
        // When the view is rebuilt while the fragment still holds rows, they are rebound to the
        // new ListView without a network call; only an empty list shows the loading state and
        // requests the current page.
        if (!list.isEmpty()) {
            if (adapter == null) {
                adapter = new WarningAdapter(getActivity(), list);
            }
            lv.setAdapter(adapter);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            loadData();
        }
    }

    @Override
    public void doRefresh() {
        // Starts the layout's own refresh, which reaches onRefresh below and reloads from page 1.
        mMaterialRefreshLayout.autoRefresh();
    }

    private void initView(View view) {
        mMaterialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.materialRefreshLayout);
        lv = (ListView) view.findViewById(R.id.list_view);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        // Load-more is enabled up front and any pending load-more indicator is closed; it is
        // switched off again once a page comes back empty.
        mMaterialRefreshLayout.setLoadMore(true);
        mMaterialRefreshLayout.finishRefreshLoadMore();
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The adapter is notified right after clearing, so the ListView never draws rows
                // that no longer exist while the new page 1 loads.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                currentPage = 1;
                // Load-more is enabled again, since an earlier empty page may have turned it off.
                mMaterialRefreshLayout.setLoadMore(true);
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // For example, from page 2 this requests page 3; if that request fails, the
                // callbacks set it back to 2.
                currentPage++;
                loadData();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News news = adapter.getItem(position);
                // Marks the item read locally so the list redraws it at once; the shouldSetReaded
                // flag is passed to the next screen along with the item.
                news.readed = 1;
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), SentimentOriginalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", news);
                bundle.putBoolean("shouldSetReaded", true);
                bundle.putString("keywords", "@@@@@@@@");
                // The whole bundle travels under the single extra key "news", so the receiving
                // activity must read it as a bundle first.
                intent.putExtra("news", bundle);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // The filter values dateType, side, siteCls and orderBy are not declared here and come
        // from BaseFragment; they are combined with the current page.
        Map<String, Object> params = APPUtils.getCommonParams(dateType, side, siteCls, orderBy,currentPage, null);
        // Passing true makes BaseHttpManager send a reply with a non-success result code to
        // onError instead of parsing it as NewsResponse.
        BaseHttpManager.post(getActivity(),Urls.getWarningUrl(), APPUtils.getRequestParam(getActivity(), params), NewsResponse.class,
                true, new BaseHttpManager.ApiCallListener() {
                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        NewsResponse response = (NewsResponse) pResponse;
                        // Both indicators are stopped, whichever gesture started the request.
                        mMaterialRefreshLayout.finishRefresh();
                        mMaterialRefreshLayout.finishRefreshLoadMore();
                        if (response != null
                                && response.ai != null
                                && response.ai.row != null
                                && response.ai.row.size() > 0) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            writeToUi(response.ai.row);
                        } else {
                            // An empty page 1 means there is nothing to show, so the empty view
                            // appears; an empty later page means the end was reached, so only a
                            // toast is shown. Either way load-more is turned off.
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
                        // On page 1 there is nothing to fall back to, so the error view replaces
                        // the list; on later pages the rows already shown stay and the page number
                        // is rolled back.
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
                        // A no-data error is handled like an empty page but leaves currentPage and
                        // load-more as they are; other errors follow the same page-1 rule as
                        // onFail.
                        if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {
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

    private void writeToUi(List<News> newList) {
        // The first non-empty page creates the adapter over the shared list and binds it; later
        // pages only need a notify, since the adapter already holds that list.
        list.addAll(newList);
        if (adapter == null) {
            adapter = new WarningAdapter(getActivity(), list);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
