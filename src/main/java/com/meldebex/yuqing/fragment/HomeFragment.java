/*
 * Tabbed home screen: a horizontal bar of fixed-width tabs above a ViewPager of HomePageFragment
 * pages, where each tab's integer tag equals its page position. Tab 0 and its page exist from the
 * start; once the profile-word request succeeds, one tab and one page per returned word are
 * appended, each page given that word's dimeId. Swiping a page and tapping a tab both go through
 * changeBar, which moves the selection and scrolls the chosen tab toward the screen centre. Page
 * visits are reported to analytics, and the child fragment manager field is cleared on detach.
 */
package com.meldebex.yuqing.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.log.LogUtil;
import com.meldebex.myinterface.OnGuideImageCallback;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.adapter.MyFragmentPagerAdapter;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.ProfileWordResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.DisplayManager;
import com.meldebex.yuqing.utils.Urls;
import com.github.mikephil.charting.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class HomeFragment extends BaseFragment {

	private View view = null;
	private HorizontalScrollView hScrollView = null;
	private LinearLayout contain_bar = null;
	private int currentBarItem = 0;
	private ViewPager viewPager;
	private ArrayList<Fragment> pageList = new ArrayList<Fragment>();
	private MyFragmentPagerAdapter fragmentAdapter = null;
	private ArrayList<ProfileWordResponse.Word> wList = new ArrayList<ProfileWordResponse.Word>();

	private TopBarClickListener topBarClickListener;
	private int barWidth = 0;
	
	private OnGuideImageCallback callback = null;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.init(getActivity());
		// The chart library's Utils needs a context before it converts dp, so init runs first;
		// this happens in onCreate, before initView uses barWidth to size the tabs.
		barWidth = (int) Utils.convertDpToPixel(100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_layout, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		Map<String, Object> params = new HashMap<String, Object>();
		BaseHttpManager.post(getActivity(), Urls.getProfileWordURL(), APPUtils.getRequestParam(getActivity(), params), ProfileWordResponse.class, true, new BaseHttpManager.ApiCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				ProfileWordResponse response = (ProfileWordResponse) pResponse;
				writeToUI(response);
			}

			// Failures are ignored, so only the fixed first tab and its page remain.
			@Override
			public void onFail(BaseResponse pResponse) {

			}

			@Override
			public void onError(BaseResponse pResponse) {

			}
		});
	}

	private void initView(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		hScrollView = (HorizontalScrollView) v.findViewById(R.id.hScrollView);
		contain_bar = (LinearLayout) v.findViewById(R.id.contain_bar);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeBar(currentBarItem, position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		topBarClickListener = new TopBarClickListener();
		View all = LayoutInflater.from(getActivity()).inflate(R.layout.home_top_item, null);
		// Integer tag 0 marks the first tab, which starts selected to match currentBarItem's
		// initial 0.
		all.setTag(0);
		all.setSelected(true);
		contain_bar.addView(all, new LinearLayout.LayoutParams(barWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		all.setOnClickListener(topBarClickListener);

		HomePageFragment home = new HomePageFragment();
		pageList.add(home);

		fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pageList);
		viewPager.setAdapter(fragmentAdapter);
	}

	private void writeToUI(ProfileWordResponse wordResponse) {
		if (wordResponse == null) {
			return;
		}
		if (wordResponse != null && wordResponse.ai != null && wordResponse.ai.row != null) {
			// Only a non-empty row list adds tabs; word i-1 gets tab tag i and page index i,
			// because pageList already holds the first page at index 0.
			if (wordResponse.ai.row.size() > 0) {
				wList.clear();
				wList.addAll(wordResponse.ai.row);

				// tag 0 is the fixed first bar item, word bars start at 1
				for (int i = 1; i <= wList.size(); i++) {
					TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.home_top_item, null);
					view.setTag(i);
					view.setOnClickListener(topBarClickListener);
					view.setText(wList.get(i - 1).dimeText);
					contain_bar.addView(view, new LinearLayout.LayoutParams(barWidth, LinearLayout.LayoutParams.MATCH_PARENT));

					HomePageFragment homePage = new HomePageFragment();
					homePage.setDimeId(String.valueOf(wList.get(i - 1).dimeId));

					pageList.add(homePage);
				}
				// The pager picks up the appended pages only after this notification.
				fragmentAdapter.notifyDataSetChanged();
			}
		}

	}

	class TopBarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View clicked) {
			int pos = Integer.parseInt(clicked.getTag().toString());
			// changeBar records pos first, so when setCurrentItem triggers onPageSelected,
			// changeBar gets equal indices and does nothing.
			changeBar(currentBarItem, pos);
			viewPager.setCurrentItem(pos);
		}
	}

	private void changeBar(int lastItem, int currentItem) {
		if (lastItem != currentItem) {
			hScrollView.smoothScrollTo(getMovePixel(currentItem), 0);
			// Tags were set as Integers, so these ints box to equal Integer values and
			// findViewWithTag, which compares with equals, finds the tabs.
			contain_bar.findViewWithTag(lastItem).setSelected(false);
			contain_bar.findViewWithTag(currentItem).setSelected(true);
			currentBarItem = currentItem;
		}
	}

	private int getMovePixel(int item) {
		// Scroll offset that centres a tab: its left edge minus half the space beside it, e.g.
		// barWidth 300 on a 1080 px screen gives 3*300 - (1080-300)/2 = 510 for tab 3; the scroll
		// view clamps the negative results for early tabs to 0.
		return barWidth * item - (DisplayManager.getScreenWidth(getActivity()) - barWidth) / 2;
	}
	
	public void setGuideImageCallback(OnGuideImageCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (callback != null) {
			// Guide image 0 is requested every time the fragment starts, once a callback has been
			// set through setGuideImageCallback.
			callback.setGuideImage(0);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private child manager field to null by reflection after
			// detach; if the field is missing or inaccessible, the app fails with a
			// RuntimeException instead of going on.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
			LogUtil.e("HomeFragment", "onDetach----->");
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
