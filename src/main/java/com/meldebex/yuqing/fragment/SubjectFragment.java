/*
 * Shows the list of subjects fetched from the server in a single request, with pull-down refresh
 * and no paging. onCreateView builds the views, then initData either rebinds a list kept from an
 * earlier view or shows the loading state and calls loadData. Results are appended by writeToUi,
 * which creates the adapter on first use, and tapping a row opens the detail screen with the
 * Subjects item as extra "scheme".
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
import com.meldebex.log.LogUtil;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.SubjectDetailActivity;
import com.meldebex.yuqing.adapter.SubjectAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.SubjectResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题界面
 */
public class  SubjectFragment extends BaseFragment {
    private ListView lv;
    private MultiStateView mMultiStateView;
    private MaterialRefreshLayout mMaterialRefreshLayout;
    View view = null;
    /**
     * Reset to 1 on refresh; no request parameter carries it, it only selects the page-1 branches
     * in the callbacks.
     */
    private int currentPage = 1;
    private List<SubjectResponse.Subjects> list = new ArrayList<SubjectResponse.Subjects>();
    private SubjectAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subject, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // When the fragment instance kept its rows from an earlier view, the list is rebound
        // without a network call, and the adapter is created if still missing.
        if (!list.isEmpty()) {
            if (adapter == null) {
                adapter = new SubjectAdapter(getActivity(), list);
            }
            lv.setAdapter(adapter);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            loadData();
        }
    }

    private void initView(View view) {
        mMaterialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.materialRefreshLayout);
        lv = (ListView) view.findViewById(R.id.list_view);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        // Load-more is off, so pull-down refresh is the only gesture that reaches loadData.
        mMaterialRefreshLayout.setLoadMore(false);
        mMaterialRefreshLayout.finishRefreshLoadMore();
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh clears every row and reloads the whole set from page 1.
                list.clear();
                currentPage = 1;
                loadData();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubjectResponse.Subjects news = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                intent.putExtra("scheme", news);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // The map is empty, so the request carries only what APPUtils.getRequestParam adds.
        Map<String, Object> params = new HashMap<String, Object>(0);

        BaseHttpManager.post(getActivity(), Urls.getSubjectData(), APPUtils.getRequestParam(getActivity(), params), SubjectResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                SubjectResponse response = (SubjectResponse) pResponse;
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // The response itself is null-checked as well; a non-empty result switches to
                // content and is appended.
                if (response != null && response.ai != null && response.ai.size() > 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    writeToUi(response.ai);
                } else {
                    //第一页没有内容或者实在太少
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
                // Failures are only logged, with no toast to the user.
                switch (pResponse.errorType) {
                    case BaseResponse.FAIL_TYPE_NONET:
                        LogUtil.e("SubjectFragment", "网络连接失败，请检查网络");
                        break;
                    case BaseResponse.FAIL_TYPE_ERROR:
                        LogUtil.e("SubjectFragment", "数据访问失败");
                        break;
                }
                // On page 1 the error view replaces the list.
                if (currentPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onError(BaseResponse pResponse) {
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // A no-data error shows the empty view on page 1; any other error shows the error
                // view there.
                if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        Toast.makeText(getActivity(), "已全部加载", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                }
            }
        });
    }

    private void writeToUi(List<SubjectResponse.Subjects> subjects) {
        // Rows are appended to the shared list; the adapter is created lazily over that same list,
        // so later loads only need notifyDataSetChanged.
        list.addAll(subjects);
        if (adapter == null) {
            adapter = new SubjectAdapter(getActivity(), list);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
