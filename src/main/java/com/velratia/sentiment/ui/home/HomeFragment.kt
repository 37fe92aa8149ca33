/*
 * Hosts the home screen: a search entry, a two-tab time row and a pager with one HomeChartFragment
 * per plan. Picking a time tab asks the view model for the plan list again, with time type 1 or 4.
 * Each emission of planTodayLiveData then either shows the empty state or rebuilds the pager and
 * its plan tabs. All chart pages from one build share a TimeTypeInterface that reads the selected
 * time tab when asked, so each page fetches data for the range selected at that moment.
 */
package com.velratia.sentiment.ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.widget.LoadLayout
import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.home.viewmodel.HomeViewModel
import com.velratia.sentiment.ui.mine.model.PlanListInfo
import com.velratia.sentiment.util.MyCommonPageAdapter

class HomeFragment : BaseFragment<HomeViewModel>() {

    override fun setContentId(): Int = R.layout.fragment_home
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            ARouter.getInstance().build(ARouterPath.search).navigation()
        }
        // The first load uses 1, the value that the tab listener and TimeTypeInterface give for
        // the time tab at position 0.
        viewModel.getHomePlan(1)
        viewModel.planTodayLiveData.observe(this) {
            // A null or empty list shows the empty state. Otherwise the load view is hidden and
            // the pager is rebuilt from the new list.
            if (it == null || it.isEmpty()) {
                requireView().findViewById<LoadLayout>(R.id.load_view).visibility = View.VISIBLE
                requireView().findViewById<LoadLayout>(R.id.load_view).showEmpty("暂无方案")
                requireView().findViewById<LoadLayout>(R.id.load_view).setEmptyRes(R.drawable.ic_empty_def)
            } else {
                requireView().findViewById<LoadLayout>(R.id.load_view).visibility = View.GONE
                initPlanPage(it.toMutableList())
            }
        }
        initTimeTab()
    }

    private fun initTimeTab() {
        // Both tabs must already exist in the layout; if getTabAt returns null, the safe calls
        // skip that tab's setup.
        val tabDaily = requireView().findViewById<TabLayout>(R.id.tab_home).getTabAt(0)
        tabDaily?.setCustomView(R.layout.item_home_time)
        val tabDailyNum = tabDaily?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)
        tabDailyNum?.text = "当日数据"
        val tabWeekly = requireView().findViewById<TabLayout>(R.id.tab_home).getTabAt(1)
        tabWeekly?.setCustomView(R.layout.item_home_time)
        val tabWeeklyNum = tabWeekly?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)
        tabWeeklyNum?.text = "一周数据"

        // The selected tab is drawn at 18sp in bold and the other at 16sp in normal weight. This
        // only runs on a change, so the starting look comes from item_home_time.
        requireView().findViewById<TabLayout>(R.id.tab_home).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    tabDailyNum?.textSize = 18f
                    tabWeeklyNum?.textSize = 16f
                    tabDailyNum?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tabWeeklyNum?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                } else {
                    tabDailyNum?.textSize = 16f
                    tabWeeklyNum?.textSize = 18f
                    tabDailyNum?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tabWeeklyNum?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                // Reloading the plans makes initPlanPage create fresh chart fragments, which then
                // fetch data for the new range through TimeTypeInterface.
                viewModel.getHomePlan(
                    if (requireView().findViewById<TabLayout>(R.id.tab_home).selectedTabPosition == 0) 1 else 4
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Titles and fragments are added in planList order, so each tab index matches its page.
     */
    private fun initPlanPage(planList: MutableList<PlanListInfo>) {
        val titleList: MutableList<String> = ArrayList()
        val fragmentList: MutableList<Fragment> = ArrayList()
        // Queried by each chart page when it loads rather than captured once, so it reflects the
        // time tab selected at that point.
        val timeTypeInterface : TimeTypeInterface=object : TimeTypeInterface {
            override fun getTimeType(): Int {
                return if (requireView().findViewById<TabLayout>(R.id.tab_home).selectedTabPosition == 0) 1 else 4
            }
        }
        for (plan in planList) {
            titleList.add(plan.schemeName.toString())
            fragmentList.add(
                HomeChartFragment.newInstance(
                    plan.schemeId,timeTypeInterface
                )
            )
        }
        val adapter = MyCommonPageAdapter(childFragmentManager, fragmentList)
        requireView().findViewById<ViewPager>(R.id.vp_plan).adapter = adapter
        // A limit equal to the page count keeps every plan page alive instead of recreating pages
        // on swipe.
        requireView().findViewById<ViewPager>(R.id.vp_plan).offscreenPageLimit = fragmentList.size
        // setupWithViewPager creates one tab per page; the loop below gives each tab an
        // item_home_tag view showing the plan name.
        requireView().findViewById<TabLayout>(R.id.tab_plan).setupWithViewPager(
            requireView().findViewById(R.id.vp_plan)
        )
        for (count in 0..adapter.count) {
            val tab = requireView().findViewById<TabLayout>(R.id.tab_plan).getTabAt(count)
            tab?.setCustomView(R.layout.item_home_tag)
            val tabNum = tab?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_name)
            tabNum?.text = titleList[count]
        }
    }
    /**
     * A fun interface, so a lambda could also implement it. The implementation in initPlanPage
     * returns 1 when the first time tab is selected and 4 otherwise.
     */
    fun interface TimeTypeInterface{
        fun getTimeType():Int
    }
}
