/*
 * Shows issues from the periodical endpoint in a grid, nine per page, under a header that
 * describes the first issue and opens its catalogue. onCreateView builds views and listeners in
 * initView and then requests page 1. loadData posts page and pageSize; its callbacks either hand
 * rows to writeToUI or set the empty or error state and adjust paging. writeToUI appends the rows,
 * fills the header from list.get(0), and binds or notifies the PeriodicalAdapter. Grid taps and
 * header clicks both open CatalogueActivity with a Magazine under "PeriodicalInfo".
 */
package com.meldebex.yuqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.widgt.HeaderGridView;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.CatalogueActivity;
import com.meldebex.yuqing.adapter.PeriodicalAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.MagazineResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 日报 fragment
 */
@Deprecated
public class PeriodicalFragment extends BaseFragment implements View.OnClickListener {

    private MultiStateView mMultiStateView;// 多状态视图切换
    private MaterialRefreshLayout mMaterialRefreshLayout;// 下拉刷新,上拉加载更多

    /**
     * Grid with one header view; the header row takes the first positions, which the item click
     * handler offsets.
     */
    private HeaderGridView gv = null;
    private PeriodicalAdapter adapter = null;
    /**
     * All loaded pages in order; element 0 feeds the header.
     */
    private List<MagazineResponse.Magazine> list = new ArrayList<>();
    private View gv_header = null;
    private ImageView img = null;
    private TextView title = null,
            time = null, num = null;
    private Button startRead = null;
    /**
     * Page number sent to the server: 1 on start and after each pull refresh.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.periodical_layout, container, false);
        initView(view);
        loadData();
        return view;
    }

    private void initView(View v) {
        gv = (HeaderGridView) v.findViewById(R.id.gv);
        mMultiStateView = (MultiStateView) v.findViewById(R.id.multiStateView);
        // The retry view inside the MultiStateView shows loading again and repeats the request for
        // currentPage, which is still 1 after a first-page failure.
        mMultiStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                loadData();
            }
        });
        mMaterialRefreshLayout = (MaterialRefreshLayout) v.findViewById(R.id.materialRefreshLayout);
        // Inflated without a parent and added once as the grid header; its image, texts and button
        // are filled in by writeToUI.
        gv_header = LayoutInflater.from(getActivity()).inflate(R.layout.periodical_header, null);
        img = (ImageView) gv_header.findViewById(R.id.img);
        title = (TextView) gv_header.findViewById(R.id.schemeName);
        time = (TextView) gv_header.findViewById(R.id.time);
        num = (TextView) gv_header.findViewById(R.id.num);
        startRead = (Button) gv_header.findViewById(R.id.startRead);
        gv.addHeaderView(gv_header);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0 to 2 belong to the header row and are ignored; the rest shift by 3
                // to reach adapter items, so position 3 opens item 0 and position 7 opens item 4.
                if (position > 2) {
                    int p = position - 3;
                    Intent intent = new Intent(getActivity(), CatalogueActivity.class);
                    Bundle bundle = new Bundle();
                    MagazineResponse.Magazine info = adapter.getItem(p);
                    // Uses the same "PeriodicalInfo" key as the header click, so CatalogueActivity
                    // reads both paths the same way.
                    bundle.putSerializable("PeriodicalInfo", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mMaterialRefreshLayout.setLoadMore(true);
        // 刷新
        mMaterialRefreshLayout.setMaterialRefreshListener(
                new MaterialRefreshListener() {

                    @Override
                    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                        // Resets to page 1 and empties the grid before refetching, and turns
                        // load-more back on in case a short or empty page turned it off.
                        currentPage = 1;
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        materialRefreshLayout.setLoadMore(true);
                        loadData();
                    }

                    @Override
                    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                        // Advanced before loadData reads it; the failure callbacks step it back.
                        currentPage += 1;
                        loadData();
                    }
                });
        // The grid starts in the loading state; writeToUI or a failure callback replaces it.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
    }

    /**
     * 获取数据
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", currentPage);
        // writeToUI compares the returned row count against this same 9 to detect the last page.
        params.put("pageSize", 9);
        BaseHttpManager.post(getActivity(), Urls.getPeriodicalUrl(), APPUtils.getRequestParam(getActivity(), params), MagazineResponse.class, true, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                MagazineResponse response = (MagazineResponse) pResponse;
                mMaterialRefreshLayout.finishRefresh();
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // A missing ai, a missing row or an empty row list takes the else branch.
                if (response.ai != null && response.ai.row != null && !response.ai.row.isEmpty()) {
                    writeToUI(response);
                } else {
                    // On page 1 the empty state is shown; on later pages load-more is simply
                    // switched off, with no toast.
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        mMaterialRefreshLayout.setLoadMore(false);
                    }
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
                // First-page failures show the error state with its retry view. Later-page
                // failures decrement currentPage, for example 4 back to 3, so the next load-more
                // asks for page 4 again.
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
                // NODATA shows the empty state on page 1. On later pages it shows the end-of-list
                // string and disables load-more.
                if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {// 数据为空
                    if (currentPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.to_end), Toast.LENGTH_SHORT).show();
                        mMaterialRefreshLayout.setLoadMore(false);
                    }
                } else {
                    // Other error types are handled like onFail, but without a toast.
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
     * 将得到的数据显示到UI中
     *
     * @param response
     */
    private void writeToUI(MagazineResponse response) {
        // Content state is set for every non-empty page, which also replaces a loading or error
        // state left from earlier.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        list.addAll(response.ai.row);
        // A page shorter than the requested 9 is treated as the last one; for example, 5 rows stop
        // load-more without another request. A full page of 9 leaves load-more on, and the next
        // empty page ends it.
        if (response.ai.row.size() < 9) {
            mMaterialRefreshLayout.setLoadMore(false);
        }

        if (list.size() != 0) {
            // The header is refilled from the first element on every page, so it keeps showing the
            // first issue as pages are appended. Its title is the first chapter's subtitle, or an
            // empty string when the chapter list is empty.
            MagazineResponse.Magazine magazine = list.get(0);
            // 显示第一期日报的信息
            title.setText(magazine.chapter.size() > 0 ? magazine.chapter.get(0).subtitle : "");
            time.setText("2016年2月18日");
            // The issue number is StringUtils.getNumber applied to the title, with 期 appended.
            num.setText(StringUtils.getNumber(magazine.title) + "期");
            // 监听
            startRead.setOnClickListener(this);
            img.setOnClickListener(this);
            if (adapter == null) {
                adapter = new PeriodicalAdapter(getActivity(), list);
                gv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The image and the start button share one branch, and both open the catalogue for
        // list.get(0). The size check covers a pull refresh that has just emptied the list.
        switch (v.getId()) {
            case R.id.img:
            case R.id.startRead:
                if (list.size() != 0) {
                    Intent intent = new Intent(getActivity(), CatalogueActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PeriodicalInfo", list.get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
}
