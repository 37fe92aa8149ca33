/*
 * Shows a news-monitoring screen: a ListView whose first header holds a banner of head news and
 * whose rows are a paged hot-news list. onCreateView inflates the views, wires pull-to-refresh and
 * load-more, then sends both requests. Pull-down resets currentPage to 1 and reloads both lists,
 * while pull-up raises currentPage and fetches only hot news. Both requests send the shared
 * currentPage as "page", and their callbacks fill newsBannerList and newsList and switch
 * mMultiStateView between loading, content, empty and error. Banner taps arrive through mHandler
 * and row taps through the item listener, and both open MonitorNewsDetail with the item's fields
 * in a Bundle.
 */
package com.meldebex.yuqing.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.MonitorNewsDetail;
import com.meldebex.yuqing.adapter.MonitorListAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.HomeNewsResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.Urls;
import com.meldebex.yuqing.view.AdBannerInfoView;
import com.meldebex.yuqing.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 舆情监控页面：顶部为Banner新闻，下面为热点新闻列表
 */
@Deprecated//不再使用该类
public class MonitorFragment extends BaseFragment{

	private View rootView;
	private View    head_view;//用于加载Banner的头部View
	private MultiStateView mMultiStateView;//显示各种状态的时候的view
	private ListView listv;
	private MonitorListAdapter mainNewsAdapter;
	private Button mRetry;
	private MaterialRefreshLayout mMaterialRefreshLayout;
	private AdBannerInfoView adBannerInfoView;

	private TextView textNoData;
	/**
	 * Banner items, cleared and refilled on each head-news success; mHandler indexes into this
	 * list with the position the banner posts.
	 */
	private List<HomeNewsResponse.HomeNews> newsBannerList = new ArrayList<HomeNewsResponse.HomeNews>();
	//热点新闻列表的数据，上拉加载时追加更多数据
	private List<HomeNewsResponse.HomeNews> newsList  = new ArrayList<HomeNewsResponse.HomeNews>();

	/**
	 * 1-based page number read by both requests; load-more raises it and a failed later page
	 * lowers it back, so the next pull-up asks for the same page again.
	 */
	private int currentPage = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView   = inflater.inflate(R.layout.monitor_layout, container, false);
		listv      = (ListView) rootView.findViewById(R.id.list_view);
		// The header is inflated before initView, which looks up the banner and the no-data text
		// inside it.
		head_view  = inflater.inflate(R.layout.monitor_head_layout, null);
		initView();
		//1.设置允许上拉加载
		mMaterialRefreshLayout.setLoadMore(true);
		//2.完成一次上下拉的操作，如果不加这个，就会一直在刷新
		mMaterialRefreshLayout.finishRefreshLoadMore();
		//添加刷新的监听器
		mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
				// Turns load-more back on, since an empty or short hot-news page turns it off.
				mMaterialRefreshLayout.setLoadMore(true);
				// The reset must come before both loads, because each reads currentPage when it
				// builds its params.
				currentPage = 1;
				loadHotData();//加载热点新闻列表
				loadData();//加载头部Banner新闻
			}

			@Override
			public void onfinish() {
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				// Example: after pages 1 and 2 have loaded this asks for page 3; if that fails,
				// the error callbacks set it back to 2.
				currentPage = currentPage + 1;
				loadHotData();
			}

		});
		// Stays LOADING until a hot-news callback sets CONTENT, EMPTY or ERROR.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		loadData();

		loadHotData();
		return rootView;
	}

	private void initView(){
		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
		mMaterialRefreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.materialRefreshLayout);
		mRetry = (Button) mMultiStateView.findViewById(R.id.retry);
		mRetry.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
				// Starts a pull-down refresh, so the onRefresh path above reloads both lists from
				// page 1.
				mMaterialRefreshLayout.autoRefresh();
			}
		});

		adBannerInfoView = (AdBannerInfoView) head_view.findViewById(R.id.banner_view);

		//防止滑动到viewpager时，因为滑动事件的冲突导致不流畅的问题
		adBannerInfoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// MOVE disables the refresh layout so a swipe across the banner is not taken as
				// pull-to-refresh, and UP or CANCEL enables it again; returning false lets the
				// banner still handle the event.
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						mMaterialRefreshLayout.setEnabled(false);
						break;
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mMaterialRefreshLayout.setEnabled(true);
						break;
				}
				return false;
			}
		});

		textNoData = (TextView) head_view.findViewById(R.id.no_data);
		//添加包含Banner的头部View
		listv.addHeaderView(head_view);

		//添加第二个属于ListView里面的item的View
		View header02= LayoutInflater.from(getActivity()).inflate(R.layout.monitor_header_02, null);
		header02.setEnabled(false);
		// With the banner header this takes list positions 0 and 1, ahead of the news rows.
		listv.addHeaderView(header02);
		mainNewsAdapter = new MonitorListAdapter(getActivity(), newsList);
		listv.setAdapter(mainNewsAdapter);
		listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are headers; getItemAtPosition goes through the
				// header-wrapping adapter, so position 2 yields newsList.get(0).
				if (!mainNewsAdapter.isEmpty() && position >= 2) {
					HomeNewsResponse.HomeNews info = (HomeNewsResponse.HomeNews) parent.getItemAtPosition(position);
					//跳转到某个新闻详情
					Intent intent = new Intent(getActivity(), MonitorNewsDetail.class);

					Bundle  bundle = new Bundle();
					bundle.putString("newsDate", info.newsTime);
					bundle.putString("newsSource", info.refer);
					bundle.putString("newsTitle", info.title);
					bundle.putString("newsContent",info.contend);
					bundle.putString("newspic", info.thumb);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void loadData(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", currentPage);

		BaseHttpManager.post(getActivity(), Urls.getHeadNewsUrlJava(), APPUtils.getRequestParam(getActivity(), map), HomeNewsResponse.class, true, new BaseHttpManager.ApiCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				// The pull-down indicator is ended here for the banner; the hot-news callbacks end
				// it for the list.
				mMaterialRefreshLayout.finishRefresh();
				onHeadNewsLoadSuccess(pResponse);
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				switch (pResponse.errorType) {
					case BaseResponse.FAIL_TYPE_NONET:
						Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
						break;
					case BaseResponse.FAIL_TYPE_ERROR:
						Toast.makeText(getActivity(), "数据访问失败", Toast.LENGTH_SHORT).show();
						break;
				}
			}

			@Override
			public void onError(BaseResponse pResponse) {
				// Only NODATA changes the view, swapping the banner for the no-data text; other
				// errors leave the banner as it was.
				if(pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA){
					adBannerInfoView.setVisibility(View.GONE);
					textNoData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void loadHotData(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", currentPage);

		BaseHttpManager.post(getActivity(), Urls.getHotNewsUrlJava(), APPUtils.getRequestParam(getActivity(), map), HomeNewsResponse.class, true, new BaseHttpManager.ApiCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				onHotNewsLoadSuccess(pResponse);
			}

			@Override
			public void onError(BaseResponse pResponse) {
				mMaterialRefreshLayout.finishRefresh();
				mMaterialRefreshLayout.finishRefreshLoadMore();

				// NODATA on page 1 means nothing to show, so EMPTY; on a later page it means the
				// end of the list, so a toast. Either way load-more is turned off.
				if(pResponse.errorType == BaseResponse.ERROR_TYPE_NODATA){
					//是第一页
					if (currentPage == 1) {
						mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.to_end), Toast.LENGTH_SHORT).show();
					}
					//不再允许上拉加载
					mMaterialRefreshLayout.setLoadMore(false);
				} else {
					// Other errors show the retry screen on page 1; on later pages the page is
					// rolled back. Example: page 3 fails, currentPage returns to 2.
					if (currentPage == 1) {
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
					} else {
						currentPage--;
					}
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
				}
				// Same rollback as onError: a failed first page shows ERROR, a failed later page
				// keeps the rows already shown.
				if (currentPage == 1) {//数据请求失败
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else {
					currentPage--;
				}
			}
		});
	}

	/**
	 * 头部新闻加载成功
	 *
	 * @param pResponse
     */
	private void onHeadNewsLoadSuccess(BaseResponse pResponse){
		if (pResponse != null) {
			HomeNewsResponse newsResponse = (HomeNewsResponse)pResponse;
			// init runs even with an empty list, so the banner drops items left from the last
			// load.
			newsBannerList.clear();
			if (newsResponse.ai != null && newsResponse.ai.row != null) {
				newsBannerList.addAll(newsResponse.ai.row);
			}
			adBannerInfoView.init(mHandler, newsBannerList);
			// An empty or missing row list hides the banner and shows the no-data text instead.
			if (newsResponse.ai == null || newsResponse.ai.row == null || newsResponse.ai.row.size() <= 0) {
				adBannerInfoView.setVisibility(View.GONE);
				textNoData.setVisibility(View.VISIBLE);
			} else {

				adBannerInfoView.setVisibility(View.VISIBLE);
				textNoData.setVisibility(View.GONE);
			}
			mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreateView never ran, since initView is what assigns the banner.
		if (adBannerInfoView != null) {
			adBannerInfoView.shutdownSchedul();
		}
	}

	/**
	 * 热点新闻加载成功
	 *
	 * @param pResponse
     */
	private void onHotNewsLoadSuccess(BaseResponse pResponse){
		if (pResponse != null) {
			HomeNewsResponse newsResponse = ((HomeNewsResponse)pResponse);
			if(newsResponse.ai != null && newsResponse.ai.row != null){
				// Page 1 replaces the list and ends the pull-down indicator; later pages append
				// and end the pull-up indicator.
				if (currentPage == 1) {
					newsList.clear();
					mMaterialRefreshLayout.finishRefresh();
					if (newsResponse.ai.row.size() == 0) { //已加载完全部但为空
						// Tells the adapter whether page 1 came back with zero rows.
						mainNewsAdapter.setEmpty(true);
					} else {
						mainNewsAdapter.setEmpty(false);
					}
				} else {
					mMaterialRefreshLayout.finishRefreshLoadMore();
				}
				newsList.addAll(newsResponse.ai.row);
				mainNewsAdapter.notifyDataSetChanged();
				// A page with fewer than 10 rows counts as the last. Example: 7 rows turn
				// load-more off; exactly 10 allow another pull-up, which may then get NODATA.
				if (newsResponse.ai.row.size() < 10) { //已加载完全部
					mMaterialRefreshLayout.setLoadMore(false);
				}
			}
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
		}
	}

	//监听来自Banner的数据消息
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 carries in msg.obj an Integer index into newsBannerList; other codes are
			// ignored.
			switch (msg.what) {
				case 0:
					int position = (Integer) msg.obj;
					Intent intent = new Intent(getActivity(), MonitorNewsDetail.class);
					Bundle  bundle = new Bundle();
					bundle.putString("newsDate", newsBannerList.get(position).newsTime);
					bundle.putString("newsTitle", newsBannerList.get(position).title);
					bundle.putString("newsContent"	, newsBannerList.get(position).contend);
					bundle.putString("newspic", newsBannerList.get(position).thumb);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
			}
		}
	};

}
