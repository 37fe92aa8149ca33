/*
 * Shows a paged list of news items fetched by POST, with pull-to-refresh to start over and
 * load-more to fetch the next page. currentPage is advanced before a load-more request and rolled
 * back if that request fails, so the next attempt asks for the same page. A failure or an empty
 * result on page 1 instead switches the whole view to the error or empty state. Results are
 * appended to one list that feeds the adapter, and tapping a row opens a detail screen for that
 * item.
 */
package com.meldebex.yuqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.adapter.AttentionAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.NewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionActivity extends BaseActivity {
	private TextView back;

	private MultiStateView mMultiStateView;
	private ListView lv;
	private MaterialRefreshLayout mMaterialRefreshLayout;

	// 内容列表
	private List<NewsResponse.News> list = new ArrayList<>();
	/**
	 * Created on the first non-empty page and reused afterwards; later pages are added to list and
	 * announced with notifyDataSetChanged.
	 */
	private AttentionAdapter adapter = null;

	/**
	 * 1-based page number sent as the page parameter; a refresh resets it to 1.
	 */
	private int currentPage = 1;

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("AttentionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AttentionActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		initView();
		initData();
	}

	private void initData() {
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		loadData();
	}

	private void loadData() {
		// Initial capacity is 1 because only the page parameter is sent.
		Map<String, Object> params = new HashMap<>(1);
		params.put("page", String.valueOf(currentPage));
		BaseHttpManager.post(this, Urls.getAttentionList(), APPUtils.getRequestParam(this, params), NewsResponse.class, true, new BaseHttpManager.ApiCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				NewsResponse response = (NewsResponse) pResponse;
				// Both refresh indicators are stopped, whichever gesture started this load.
				mMaterialRefreshLayout.finishRefresh();
				mMaterialRefreshLayout.finishRefreshLoadMore();
				// An empty or missing row list ends paging. Page 1 shows the empty view, and later
				// pages show a toast that everything is loaded. Load-more is then switched off
				// until the next refresh turns it back on.
				if (response == null || response.ai == null || response.ai.row == null || response.ai.row.size() <= 0) {
					if (currentPage == 1) {
						mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
					} else {
						Toast.makeText(AttentionActivity.this, "已全部加载", Toast.LENGTH_SHORT).show();
					}
					mMaterialRefreshLayout.setLoadMore(false);
				} else {
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					writeToUi(response.ai.row);
				}
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				mMaterialRefreshLayout.finishRefresh();
				mMaterialRefreshLayout.finishRefreshLoadMore();
				switch (pResponse.errorType) {
					case BaseResponse.FAIL_TYPE_NONET:
						Toast.makeText(AttentionActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
						break;
					case BaseResponse.FAIL_TYPE_ERROR:
						Toast.makeText(AttentionActivity.this, "数据访问失败", Toast.LENGTH_SHORT).show();
						break;
				}
				if (currentPage == 1) {
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else {
					// A failed later page rolls currentPage back so the next load-more asks for
					// the same page again.
					currentPage--;
				}
			}

			@Override
			public void onError(BaseResponse pResponse) {
				mMaterialRefreshLayout.finishRefresh();
				mMaterialRefreshLayout.finishRefreshLoadMore();
				// ERROR_TYPE_NODATA is handled like an empty page. Any other error follows the
				// same page-1-versus-later rule as onFail.
				if (pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA) {
					if (currentPage == 1) {
						mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
					} else {
						Toast.makeText(AttentionActivity.this, "已全部加载", Toast.LENGTH_SHORT).show();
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

	private void writeToUi(List<NewsResponse.News> newItems) {
		// Appends rather than replaces; onRefresh clears the list first when starting over.
		list.addAll(newItems);

		if (adapter == null) {
			adapter = new AttentionAdapter(this, list);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化控件，设置必要监听器
	 */
	private void initView() {

		back = (TextView) findViewById(R.id.iv_back);
		mMaterialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (ListView) findViewById(R.id.list_view);
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);

		mMaterialRefreshLayout.setLoadMore(true);
		mMaterialRefreshLayout.finishRefreshLoadMore();
		mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Clears and notifies before reloading so the old rows are not shown alongside the
				// new page 1 results.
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
				// Increments first so loadData requests the next page; the failure handlers undo
				// this.
				currentPage++;
				loadData();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// adapter is non-null here because rows exist only after writeToUi has created it.
				// The item is passed as a Serializable inside a Bundle stored under the extra name
				// news.
				NewsResponse.News news = adapter.getItem(position);
				Intent intent = new Intent(AttentionActivity.this, SentimentOriginalActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", news);
				bundle.putBoolean("shouldSetReaded", false);
				bundle.putString("keywords", "@@@@@@@@");
				intent.putExtra("news", bundle);
				startActivity(intent);
			}
		});
	}
}
