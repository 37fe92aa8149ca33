/*
 * Hosts four child fragments in a ViewPager beneath four tab TextViews, keeping tab and page in
 * step through view tags that hold each page's index as a string. Tapping a tab parses its tag and
 * scrolls the pager to that index. The pager's page-selected callback then runs changeBar, which
 * deselects the previous tab, selects the new one and records it in currentBarItem. initView must
 * run before initData, because initData sets the adapter on the pager that initView looks up. The
 * search icon opens SearchActivity, and resume and pause bracket the page for MobclickAgent.
 */
package com.meldebex.yuqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.SearchActivity;
import com.meldebex.yuqing.adapter.MyFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SentimentFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView news;
    private TextView direct;
    private TextView subject;
    private TextView oversea;
    private ImageView searchBtn;
    private MyFragmentPagerAdapter adapter = null;
    private List<Fragment> pageList = new ArrayList<>();
    View view = null;
    /**
     * Index of the highlighted tab; only changeBar updates it after the initial selection.
     */
    private int currentBarItem = 0;//选项卡的编号 默认为0


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period is reported once.
        MobclickAgent.onPageStart("SentimentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SentimentFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sentiment_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        news = (TextView) v.findViewById(R.id.sentiment_new);
        direct = (TextView) v.findViewById(R.id.sentiment_direct);
        subject = (TextView) v.findViewById(R.id.sentiment_subject);
        oversea = (TextView) v.findViewById(R.id.sentiment_oversea);

        news.setOnClickListener(this);
        direct.setOnClickListener(this);
        subject.setOnClickListener(this);
        oversea.setOnClickListener(this);

        searchBtn = (ImageView) v.findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class) ;
                startActivity(intent);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passes the stored index as the previous tab so its highlight can be removed.
                changeBar(currentBarItem, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     *  切换选项
     */
    private void changeBar(int lastItem, int currentItem) {
        // Selecting the page already shown does nothing. Moving from 0 to 2 deselects the view
        // tagged "0", selects the one tagged "2", and sets currentBarItem to 2.
        if(lastItem != currentItem) {
            view.findViewWithTag(String.valueOf(lastItem)).setSelected(false);
            view.findViewWithTag(String.valueOf(currentItem)).setSelected(true);
            currentBarItem = currentItem;
        }
    }

    /**
     * 前端資料處理
     */
    private void initData() {
        // The list index is the pager position and matches the tab tags: 0 Newest, 1 Subject, 2
        // Direct, 3 Oversea.
        pageList = new ArrayList<>(4);
        pageList.add(new NewestFragment());
        pageList.add(new SubjectFragment());
        pageList.add(new DirectFragment());
        pageList.add(new OverseaFragment());
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pageList);
        viewPager.setAdapter(adapter);
        // 第一个选项卡默认设置为选中状态
        view.findViewWithTag(String.valueOf(currentBarItem)).setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the root-view field. A tab tagged "3" smooth-scrolls to page 3,
        // and onPageSelected then moves the highlight.
        viewPager.setCurrentItem(Integer.parseInt(view.getTag().toString()), true);
    }
}
