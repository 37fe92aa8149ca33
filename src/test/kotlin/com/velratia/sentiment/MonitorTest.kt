/*
 * Drives the monitor tab of MainActivity under Robolectric: each test logs in, switches to the tab
 * and waits for its three plan pages to exist as child fragments. From one plan page the tests
 * follow the UI into the article list, the plan and time popups, the warning-setting and search
 * screens and DataAnalyseActivity. They check texts and intent extras against the seeded plans and
 * articles. Lists load asynchronously, so every read comes after idling the main looper or after
 * waitUntil on a view model event or adapter count.
 */
package com.velratia.sentiment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.utils.SPUtil
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.ui.MainActivity
import com.velratia.sentiment.ui.account.model.AreaInfo
import com.velratia.sentiment.ui.home.ArticleListFragment
import com.velratia.sentiment.ui.home.SearchActivity
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.monitor.DataAnalyseActivity
import com.velratia.sentiment.ui.monitor.MonitorFragment
import com.velratia.sentiment.ui.monitor.MonitorItemFragment
import com.velratia.sentiment.ui.warning.WarningSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MonitorTest : AppTest() {

    /**
     * Builds the logged-in main screen and returns its monitor fragment once all three plan pages
     * are present.
     */
    private fun monitor(): MonitorFragment {
        loginAs("zhangsan", "admin123")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking ll_monitor only posts the fragment change, so the main looper is idled before
        // the fragment is looked up.
        main.findViewById<LinearLayout>(R.id.ll_monitor).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the monitor fragment is missing or was added twice.
        val monitor = main.supportFragmentManager.fragments.filterIsInstance<MonitorFragment>().single()
        // The pages appear only after the plans arrive; 3 matches the three plan tabs checked in
        // the tab test.
        waitUntil { monitor.childFragmentManager.fragments.size == 3 }
        return monitor
    }

    /**
     * Indexes the children in the order they were added; the cast throws if another kind of
     * fragment sits at that index.
     */
    private fun MonitorFragment.item(i: Int) = childFragmentManager.fragments[i] as MonitorItemFragment

    /** The plan's count once its list (loaded a second after the page shows) has come. */
    private fun MonitorItemFragment.loadedCount(): String {
        // idleFor moves the scheduler clock forward by a second so the delayed load actually
        // starts, and waitUntil then covers the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = childFragmentManager.fragments.filterIsInstance<ArticleListFragment>().single()
        // listEvent stays null until the first reply, so a non-null value marks that the list has
        // answered.
        waitUntil { list.viewModel.listEvent.value != null }
        return requireView().findViewById<TextView>(R.id.tv_dataCount).text.toString()
    }

    /**
     * Assumes every adapter item is an ArticleListInfo; mAdapter!! throws if the list has not
     * created its adapter yet.
     */
    private fun ArticleListFragment.titles() = mAdapter!!.data.map { (it as ArticleListInfo).title }

    /** Clicks row [pos] of a list shown in a popup (laid out first). */
    private fun RecyclerView.clickRow(pos: Int) {
        // An exact 1080 width and a height of at most 1920 give the list real children; without a
        // layout, findViewHolderForAdapterPosition returns null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    @Test
    fun aPlanPageWhoseViewIsRebuiltKeepsOneList() {
        val monitor = monitor()
        val page = monitor.item(0)
        val count = page.loadedCount()
        // commitNow runs each transaction synchronously, so the view is gone and back before the
        // second loadedCount.
        monitor.childFragmentManager.beginTransaction().detach(page).commitNow()
        monitor.childFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals(count, page.loadedCount())
    }

    @Test
    fun monitorShowsOneTabPerPlanAndThePlansArticles() {
        val monitor = monitor()
        val tabs = monitor.requireView().findViewById<TabLayout>(R.id.tab_monitor)
        assertEquals(listOf("城市防汛", "食品安全", "城市交通"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text.toString() })
        // The default area list is stored asynchronously, so the test waits before reading it back
        // as AreaInfo beans.
        waitUntil { SPUtil.getString("sp_area_def", "") != "" }
        assertEquals("北京市", SPUtil.getListBean("sp_area_def", AreaInfo::class.java)[0].dictLabel)

        // 城市防汛今天的3篇，新的在前
        val first = monitor.item(0)
        assertEquals("3", first.loadedCount())
        assertEquals("城市防汛共检索数据", first.requireView().findViewById<TextView>(R.id.tv_dataName).text.toString())
        assertEquals(listOf("北京启动防汛四级应急响应", "转发：暴雨天气出行提示", "暴雨致多条道路积水 交警疏导交通"),
            first.childFragmentManager.fragments.filterIsInstance<ArticleListFragment>().single().titles())

        // 方案弹窗跳到城市交通：今天只有“早高峰地铁拥堵”
        monitor.requireView().findViewById<ImageView>(R.id.iv_plan).performClick()
        // The plan icon opens a popup whose grid holds one entry per plan, three here.
        val grid = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_pop)
        assertEquals(3, grid.adapter!!.itemCount)
        // Row 2 is the third plan. Choosing it must select tab 2, and the page at index 2 then
        // loads a single article.
        grid.clickRow(2)
        assertEquals(2, tabs.selectedTabPosition)
        assertEquals("1", monitor.item(2).loadedCount())
    }

    @Test
    fun iconsOpenTheWarningSettingAndSearchWithinThePlanReturnsOnlyItsMatches() {
        val item = monitor().item(0)
        // The warning icon starts WarningSettingActivity with this plan's id, 1, in the id extra.
        item.requireView().findViewById<ImageView>(R.id.iv_warn_setting).performClick()
        val setting = nextStarted()
        assertEquals(WarningSettingActivity::class.java.name, setting.component!!.className)
        assertEquals("1", setting.getStringExtra("id"))

        item.requireView().findViewById<TextView>(R.id.tv_search).performClick()
        // Builds the search screen from the intent the search field started, so it carries
        // whatever plan extras the page put in it.
        val search = Robolectric.buildActivity(SearchActivity::class.java, nextStarted()).setup().get()
        val input = search.findViewById<EditText>(R.id.et_search)
        val list = search.articleListFragment!!
        // Sets the text and fires the IME search action. The value captured before is compared by
        // identity (!==), so any newly posted reply ends the wait, even one equal to the last.
        fun find(text: String): List<String?> {
            input.setText(text)
            val before = list.viewModel.listEvent.value
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitUntil { list.viewModel.listEvent.value !== before }
            return list.titles()
        }
        // 今天提到“记者”的文章里只有本方案的3篇
        assertEquals(3, find("记者").size)
        assertEquals("共找到 3条搜索结果", search.findViewById<TextView>(R.id.tv_count).text.toString())
        // 全文有“积水”的2篇，标题有的1篇
        assertEquals(2, find("积水").size)
        // Selecting tab 1 changes the match scope before the same word is searched again, which
        // narrows the two hits to the one title.
        search.findViewById<TabLayout>(R.id.tab_search).getTabAt(1)!!.select()
        assertEquals(listOf("暴雨致多条道路积水 交警疏导交通"), find("积水"))
    }

    @Test
    fun dataAnalysisShowsTheTotalsAndRegionsComputedForThePlan() {
        val item = monitor().item(0)
        // 时间选“7天”
        item.requireView().findViewById<RelativeLayout>(R.id.rl_time).performClick()
        // Row 3 of the time popup is the 7-day choice, which the page passes on as timeType 4, as
        // checked below.
        shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_pop).clickRow(3)
        item.requireView().findViewById<ImageView>(R.id.iv_dataAnalyse).performClick()
        val intent = nextStarted()
        assertEquals(4, intent.getIntExtra("timeType", 0))

        // 城市防汛近7天：正面2、中立3、负面2；北京5篇，上海、广东各1篇
        val analyse = Robolectric.buildActivity(DataAnalyseActivity::class.java, intent).setup().get()
        val regions = analyse.findViewById<RecyclerView>(R.id.rv_hotWords)
        // The regions list fills only after the analysis reply, so the test waits for its first
        // item before reading the counters.
        waitUntil { regions.adapter!!.itemCount > 0 }
        assertEquals(listOf("2", "3", "2"), listOf(R.id.tv_numPositive3, R.id.tv_numNeutral3, R.id.tv_numNegative3)
            .map { analyse.findViewById<TextView>(it).text.toString() })
        // measure(0, 0) uses UNSPECIFIED specs. The explicit layout then creates the row views, so
        // childCount is the three regions expected.
        regions.measure(0, 0); regions.layout(0, 0, 1080, 1920)
        assertEquals(listOf("北京市 5", "上海市 1", "广东省 1"), (0 until regions.childCount).map {
            val row = regions.getChildAt(it)
            "${row.findViewById<TextView>(R.id.tv_name).text} ${row.findViewById<TextView>(R.id.tv_value).text}"
        })

        // Highlighting entry 1 of data set 0 makes the chart show its popup. Entry 1 is the
        // neutral slice, and its value is printed as a float, so 3 reads "3.0".
        analyse.findViewById<PieChart>(R.id.chart_pie).highlightValue(1f, 0)
        val slice = shadowOf(app).latestPopupWindow.contentView
        assertEquals("中立", slice.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("3.0", slice.findViewById<TextView>(R.id.tv_value).text.toString())
    }

    @Test
    fun analysingAnotherUsersPlanShowsTheServersMessage() {
        loginAs("zhangsan", "admin123")
        // Plan 4 is not among this user's plans. The server's refusal reaches the screen only as a
        // toast, so the test waits for one.
        val intent = Intent(app, DataAnalyseActivity::class.java).putExtra("planId", "4").putExtra("timeType", 1)
        Robolectric.buildActivity(DataAnalyseActivity::class.java, intent).setup()
        waitUntil { latestToast() != null }
        assertEquals("方案不存在", latestToast())
    }
}
