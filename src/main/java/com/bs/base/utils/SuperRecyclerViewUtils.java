/*
 * Drives a paged list. call() or pull-to-refresh requests page 1, and load-more advances the page.
 * The caller reports results through requestSuccess or requestFailed, which update the adapter,
 * the refresh footer and the load state. The page field is the shared state: it is raised before
 * each load-more request and stepped back when that request fails. The refresh layout, load layout
 * and adapter may each be null and are then skipped.
 */
package com.bs.base.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bs.base.http.BaseListBean;
import com.bs.base.widget.LoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具：下拉刷新、上拉分页、空/错误状态
 * 请求由 CallBack.onLoadMore(page) 发起，结果交给 requestSuccess / requestFailed
 */
public class SuperRecyclerViewUtils {

    public interface CallBack {
        /**
         * 请求第 page 页（从1开始）
         */
        void onLoadMore(int page);

        /**
         * 是否分页
         */
        boolean isPaging();

        /**
         * Called after each successful result with the page and the raw bean, which may be null.
         */
        void onFinish(int page, Object data);
    }

    private final FragmentActivity activity;
    private final RecyclerView recyclerView;
    private final SmartRefreshLayout refreshLayout;
    private final LoadLayout loadLayout;
    private final BaseQuickAdapter adapter;
    private final CallBack callBack;
    //当前请求的页
    private int page = 1;

    public SuperRecyclerViewUtils(FragmentActivity activity, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
                                  LoadLayout loadLayout, BaseQuickAdapter<?, ?> adapter, CallBack callBack) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.loadLayout = loadLayout;
        this.adapter = adapter;
        this.callBack = callBack;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> call());
            // The page is raised before the request, so requestSuccess and requestFailed see the
            // page that was asked for.
            refreshLayout.setOnLoadMoreListener(layout -> {
                page++;
                callBack.onLoadMore(page);
            });
            // Load-more is enabled only for paging callbacks, and this is read once, at
            // construction.
            refreshLayout.setEnableLoadMore(callBack.isPaging());
        }
    }

    /**
     * 重新加载第一页
     */
    public void call() {
        page = 1;
        if (refreshLayout != null) refreshLayout.setNoMoreData(false);
        // Shows the loading state only when the list is empty, so refreshing over existing rows
        // keeps them visible.
        if (loadLayout != null && (adapter == null || adapter.getData().isEmpty())) loadLayout.showLoading();
        callBack.onLoadMore(page);
    }

    /**
     * 纵向列表，dividerHeight 大于0时以 colorRes 颜色分隔
     */
    public void setRecyclerViewForList(Context context, int colorRes, int dividerHeight) {
        if (recyclerView == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (dividerHeight > 0) {
            DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(context, colorRes));
            // Width 0 and height dividerHeight: a vertical DividerItemDecoration uses the
            // drawable's intrinsic height as the line thickness.
            drawable.setSize(0, dividerHeight);
            divider.setDrawable(drawable);
            recyclerView.addItemDecoration(divider);
        }
    }

    @SuppressWarnings("unchecked")
    public void requestSuccess(BaseListBean<?> bean) {
        // A null bean or a null list is treated as an empty page.
        List<?> list = bean == null || bean.getList() == null ? new ArrayList<>() : bean.getList();
        if (adapter != null) {
            if (page == 1) {
                adapter.setList(new ArrayList<>(list));
            } else {
                adapter.addData(new ArrayList<>(list));
            }
        }
        // This count is compared against total: with total 25 in pages of 10, the count is 25
        // after page 3, so there is no more data.
        int count = adapter == null ? list.size() : adapter.getData().size();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // An empty page ends paging even when total is larger; without a bean, the total check
            // is skipped.
            if (!callBack.isPaging() || list.isEmpty() || (bean != null && count >= bean.getTotal())) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        if (loadLayout != null) {
            if (count == 0) loadLayout.showEmpty();
            else loadLayout.showContent();
        }
        callBack.onFinish(page, bean);
    }

    public void requestFailed(Throwable throwable) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        // A failed load-more steps the page back so the next pull retries it: page 3 fails, page
        // becomes 2, and the next load-more asks for 3 again. onFinish is not called on failure.
        if (page > 1) {
            page--;
        } else if (loadLayout != null && (adapter == null || adapter.getData().isEmpty())) {
            // When the first page fails while rows are already shown, those rows stay and no error
            // view appears.
            loadLayout.handleError(throwable);
        }
    }
}
