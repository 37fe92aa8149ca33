/*
 * Hosts a MonitorFragment and a PeriodicalFragment as pages of a ViewPager, with two tab headers
 * whose indicator views mark the active page. Swiping and tapping keep the indicators in sync:
 * onPageSelected toggles them after a swipe, while onClick toggles them and moves the pager.
 * onResume and onPause report page start and end to Umeng analytics under the fragment's name.
 */
package com.meldebex.yuqing.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.adapter.MyFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 暂时没用，fragment
 */
@Deprecated
public class InformationFragment extends BaseFragment implements View.OnClickListener {
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	private MonitorFragment homeFrag;
	private PeriodicalFragment exFrag;
	private View rootView;
	/**
	 * Set only by tab clicks; swiping does not update it.
	 */
	private int currentIndex = 0;// 当前页卡编号
	private LinearLayout yqjcL, zjqkL;// 舆情监测，专家期刊，这里要可以切换页面
	private View zjqkView, yqjciew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.information_layout, container, false);
		InitView();

		return rootView;
	}

	// 初始化
	public void InitView() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();

		homeFrag = new MonitorFragment();
		exFrag = new PeriodicalFragment();
		fragmentList.add(homeFrag);
		fragmentList.add(exFrag);

		// 给ViewPager设置适配器
		viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		// The listener uses zjqkView and yqjciew, which are assigned further down in this method.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
					// Page 1 shows the second tab's indicator; every other index shows the
					// first's.
					if (arg0 == 1) {
						zjqkView.setVisibility(View.VISIBLE);
						yqjciew.setVisibility(View.GONE);
					} else {
						zjqkView.setVisibility(View.GONE);
						yqjciew.setVisibility(View.VISIBLE);
					}
			}
		});

		yqjcL = (LinearLayout) rootView.findViewById(R.id.anylse);
		zjqkL = (LinearLayout) rootView.findViewById(R.id.focus);

		yqjciew = rootView.findViewById(R.id.alynseview);
		zjqkView = rootView.findViewById(R.id.focusview);

		yqjcL.setOnClickListener(this);
		zjqkL.setOnClickListener(this);

		// Only the first indicator starts visible, matching setCurrentItem(0) above.
		zjqkView.setVisibility(View.GONE);// 默认隐藏第二页的指示条
	}

	@Override
	public void onClick(View view) {
		// focus is the second tab header and anylse the first; clicks on other views are ignored.
		if (view.getId() == R.id.focus) {
			currentIndex = 1;
			zjqkView.setVisibility(View.VISIBLE);
			yqjciew.setVisibility(View.GONE);
			viewPager.setCurrentItem(currentIndex);
		} else if (view.getId() == R.id.anylse) {
			currentIndex = 0;
			zjqkView.setVisibility(View.GONE);
			yqjciew.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(currentIndex);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visible period is reported as one page view.
		MobclickAgent.onPageStart("InformationFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InformationFragment");
	}

}
