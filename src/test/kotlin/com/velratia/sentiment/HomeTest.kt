/*
 * Exercises the home dashboard inside MainActivity. home() logs in, builds the main screen and
 * picks its single HomeFragment, whose child fragment manager holds one HomeChartFragment per plan
 * tab. Charts fill asynchronously, so each check first waits for the data or view it reads. The
 * expected numbers are what the backend derives from its seeded articles for plan 1, and one test
 * removes the user's plans to check the empty states of the home and monitor tabs.
 */
package com.velratia.sentiment

import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bs.base.widget.LoadLayout
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import com.moxun.tagcloudlib.view.TagCloudView
import com.velratia.sentiment.ui.MainActivity
import com.velratia.sentiment.ui.home.HomeChartFragment
import com.velratia.sentiment.ui.home.HomeFragment
import com.velratia.sentiment.ui.home.SearchActivity
import com.velratia.sentiment.ui.monitor.MonitorFragment
import com.velratia.sentiment.weight.CircleProgress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    private fun home(): HomeFragment {
        loginAs("zhangsan", "admin123")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /**
     * Chart pages are children of the home fragment, not of the activity, so they are looked up in
     * its childFragmentManager.
     */
    private fun HomeFragment.charts() = childFragmentManager.fragments.filterIsInstance<HomeChartFragment>()

    @Test
    fun dashboardShowsWhatTheStandInComputedForAPlan() {
        val home = home()
        // The test waits for three chart pages, one per plan tab, whose names are read from each
        // tab's custom view.
        waitUntil { home.charts().size == 3 }
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab_plan)
        assertEquals(listOf("城市防汛", "食品安全", "城市交通"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_name).text.toString() })

        // 城市防汛今天：08:30 中立、07:40 中立、07:10 负面（新闻1篇，微博2篇）
        val chart = home.charts().first { it.planId == "1" }.requireView()
        val trend = chart.findViewById<LineChart>(R.id.chart_timeTrend)
        // Both the trend data and the word cloud are waited for, because they load independently.
        waitUntil { trend.data != null && chart.findViewById<TagCloudView>(R.id.tcv_hot).childCount > 0 }
        assertEquals(67f, chart.findViewById<CircleProgress>(R.id.cp_home).getValue())
        val score = chart.findViewById<LineChart>(R.id.chart_line_change).data.getDataSetByIndex(0)
        // The score line has 24 entries. Entry 7 is the only one of entries 6 to 8 below 100,
        // which matches the time that holds the negative article.
        assertEquals(24, score.entryCount)
        assertEquals(listOf(100f, 50f, 100f), (6..8).map { score.getEntryForIndex(it).y })

        // Highlighting x = 7 on the trend chart fills the counters for that point: 0 positive, 1
        // neutral and 1 negative, which are the two 07:xx articles.
        trend.highlightValue(7f, 0)
        assertEquals(listOf("0", "1", "1"), listOf(R.id.tv_numPositive, R.id.tv_numNeutral, R.id.tv_numNegative)
            .map { chart.findViewById<TextView>(it).text.toString() })

        val media = chart.findViewById<BarChart>(R.id.chart_bar_all)
        // The bar chart's x values 1 and 2 are formatted as the media names. Read as positive,
        // neutral and negative, the three data sets give news one neutral article and Weibo one
        // neutral and one negative, three articles in total.
        assertEquals(listOf("新闻", "微博"), listOf(1f, 2f).map { media.xAxis.valueFormatter.getFormattedValue(it) })
        assertEquals(listOf(listOf(0f, 0f), listOf(1f, 1f), listOf(0f, 1f)),
            media.data.dataSets.map { set -> set.entries.map { it.y } })
        val words = chart.findViewById<TagCloudView>(R.id.tcv_hot)
        // The hot-word cloud holds seven words, and the first child is the top word.
        assertEquals(7, words.childCount)
        assertEquals("暴雨", (words.getChildAt(0) as TextView).text.toString())

        // 一周：7篇，其中2篇负面
        home.requireView().findViewById<TabLayout>(R.id.tab_home).getTabAt(1)!!.select()
        // Selecting the second range tab reloads the chart. The fragment's view may be replaced,
        // so it is looked up again inside each check.
        waitUntil { home.charts().first { it.planId == "1" }.view?.findViewById<CircleProgress>(R.id.cp_home)?.getValue() == 72f }
    }

    @Test
    fun tipsExplainTheScoreAndSearchOpensTheSearchScreen() {
        val home = home()
        waitUntil { home.charts().isNotEmpty() }
        home.charts()[0].requireView().findViewById<ImageView>(R.id.iv_tips).performClick()
        assertEquals("舆情形象指数", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())

        home.requireView().findViewById<LinearLayout>(R.id.ll_search).performClick()
        assertEquals(SearchActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun withoutPlansHomeAndMonitorSayThereAreNone() {
        // The logged-in user's plans are removed before the screens start, so both tabs show their
        // empty text.
        backend.opinion.plans.removeIf { it.userId == "101" }
        val home = home()
        val empty = home.requireView().findViewById<LoadLayout>(R.id.load_view)
        waitUntil { empty.tvEmptyText.text == "暂无方案" }

        val main = home.requireActivity() as MainActivity
        main.findViewById<LinearLayout>(R.id.ll_monitor).performClick()
        // The tab switch commits its fragment through the main looper, so the looper is idled
        // before MonitorFragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val monitor = main.supportFragmentManager.fragments.filterIsInstance<MonitorFragment>().single()
        waitUntil { monitor.requireView().findViewById<LoadLayout>(R.id.load_view).tvEmptyText.text == "暂无方案" }
        monitor.requireView().findViewById<ImageView>(R.id.iv_plan).performClick()
        // With no plan, the plan picker icon only shows a toast.
        assertEquals("暂无方案", latestToast())
    }
}
