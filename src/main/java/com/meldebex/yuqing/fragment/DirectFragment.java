/*
 * Paged list of news items for the current filters, using the shared filter bar with the source
 * filter hidden. Pull-to-refresh clears the list and reloads page 1, load-more fetches the next
 * page, and a filter change restarts loading through the refresh layout. Each response is appended
 * to one list bound to a lazily created adapter, while the state view shows loading, content,
 * empty or error for the first page. Tapping a row opens the detail screen for that item.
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
import com.meldebex.yuqing.adapter.SentimentDirectAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirectFragment extends BaseFragment {
	
	private MaterialRefreshLayout mMaterialRefreshLayout;
	private ListView lv;
	View view = null;
	
	private MultiStateView mMultiStateView;
	
	/**
	 * 1-based page sent with each request; it is raised before a load-more and lowered again if
	 * that load fails, so the next load-more asks for the same page.
	 */
	private int currentPage = 1;
	
	/**
	 * Kept on the fragment, so if onCreateView runs again with rows already loaded, initData
	 * rebinds them instead of fetching.
	 */
	private List<NewsResponse.News> list = new ArrayList<>();
	
	private SentimentDirectAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_direct, container, false);
		// initView must come first because initData uses the list and state views it looks up.
		initView(view);
		initData();
		initFilter(view);
		return view;
	}
	
	private void initData() {
		if (!list.isEmpty()) {
			if (adapter == null) {
				adapter = new SentimentDirectAdapter(getActivity(), list);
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
		// The base class builds the source filter and this hides it, so siteCls cannot be changed
		// from this screen and is sent as its default.
		view.findViewById(R.id.siteclsLayout).setVisibility(View.GONE);
	}
	
	@Override
	public void doRefresh() {
		// Called after a filter selection; the reload is started through the refresh layout rather
		// than by calling loadData directly.
		this.mMaterialRefreshLayout.autoRefresh();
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
				// The list is emptied and the adapter notified before the request so stale rows
				// are not shown; load-more is turned back on because an earlier empty page may
				// have switched it off.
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
				currentPage++;
				loadData();
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				NewsResponse.News news = adapter.getItem(position);
				Intent intent = new Intent(getActivity(), SentimentOriginalActivity.class);
				Bundle bundle = new Bundle();
				// The item travels inside a Bundle stored under the extra "news", together with a
				// read flag set to false and the item's keyword.
				bundle.putSerializable("news", news);
				bundle.putBoolean("shouldSetReaded", false);
				bundle.putString("keywords", news.keyword);
				intent.putExtra("news", bundle);
				startActivity(intent);
			}
			
		});
	}
	
	private void loadData() {
		// The base class's filter fields are read on each call, so a new selection applies to the
		// next page or refresh.
		Map<String, Object> params = APPUtils.getCommonParams(dateType, side, siteCls, orderBy, currentPage, null);
		BaseHttpManager.post(getActivity(), Urls.getSpecifyData(), APPUtils.getRequestParam(getActivity(), params), NewsResponse.class, true, new BaseHttpManager.ApiCallListener() {
			
			@Override
			public void onSuccess(BaseResponse pResponse) {
				NewsResponse response = (NewsResponse) pResponse;
				mMaterialRefreshLayout.finishRefresh();
				mMaterialRefreshLayout.finishRefreshLoadMore();
				// A missing or empty row list means no more data: on page 1 the empty state shows,
				// otherwise a toast reports that everything is loaded, and load-more stays off
				// until the next refresh.
				if (response != null && response.ai != null && response.ai.row != null && response.ai.row.size() > 0) {
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					writeToUi(response.ai.row);
				} else {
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
				// A failed first page shows the error state; a failed later page rolls currentPage
				// back, e.g. if page 3 fails it returns to 2, so the next load-more asks for 3
				// again.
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
				// A no-data error is treated like an empty result, but unlike onSuccess it leaves
				// load-more enabled.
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
	
	private void writeToUi(List<NewsResponse.News> l) {
		// Rows are appended, never replaced; the adapter is created and bound on the first
		// non-empty page and only notified after that.
		list.addAll(l);
		if (adapter == null) {
			adapter = new SentimentDirectAdapter(getActivity(), list);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
