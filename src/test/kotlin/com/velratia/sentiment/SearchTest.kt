/*
 * Tests the search screen: keyword search, the filter popups, paging, history, the load states and
 * the custom time picker, against seeded articles that some tests extend. Top-level helpers lay
 * out on-screen and popup lists so their rows can be clicked. reload() records the list and error
 * events of the list's view model, runs an action, waits for either to change and then idles the
 * looper so the adapter has been updated. openSearch logs in and sets the fast-search flag before
 * building SearchActivity, and results are read back from the adapter as ArticleListInfo.
 */
package com.velratia.sentiment

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Article
import com.bs.base.utils.SPUtil
import com.contrarywind.view.WheelView
import com.donkingliang.labels.LabelsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velratia.sentiment.ui.home.FilterChooseTimeActivity
import com.velratia.sentiment.ui.home.SearchActivity
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.home.view.FilterView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The view of the item at [pos] of a list shown on screen or in a popup (laid out first if it has not been yet). */
fun RecyclerView.itemAt(pos: Int): View {
    // Lays out only when the holder is missing, so rows already bound are left alone. The 20000 px
    // height limit lets a long list create holders far down.
    if (findViewHolderForAdapterPosition(pos) == null) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }
    // Still throws if the position falls outside the laid-out range.
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

fun RecyclerView.clickItem(pos: Int) = itemAt(pos).performClick()

/** The popup shown last. */
fun latestPopup(): PopupWindow = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    private fun openSearch(): SearchActivity {
        loginAs("zhangsan", "admin123")
        // Stored before the activity is built, so the screen reads it during setup.
        SPUtil.putInt("sp_fastSearch", 1)
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    private fun SearchActivity.searchFor(text: String) {
        // apply returns the EditText, so the search action fires on the field that now holds the
        // text.
        findViewById<EditText>(R.id.et_search).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Suppress("UNCHECKED_CAST")
    private val SearchActivity.shown get() = articleListFragment!!.mAdapter!!.data as List<ArticleListInfo>

    /** Waits for the list to answer a reload started by [action]. */
    private fun SearchActivity.reload(action: () -> Unit): List<ArticleListInfo> {
        val vm = articleListFragment!!.viewModel
        // Pairing the two events lets an error reply end the wait too. The pair is compared with
        // equals, so a reply equal to the previous state would not be noticed.
        val before = vm.listEvent.value to vm.throwableEvent.value
        action()
        waitUntil { (vm.listEvent.value to vm.throwableEvent.value) != before }
        shadowOf(Looper.getMainLooper()).idle()                                  // its observers
        return shown
    }

    /**
     * The reload wraps both the popup opening and the click, so the wait starts from the state
     * before the filter changed.
     */
    private fun SearchActivity.pick(filter: Int, item: Int) = reload {
        findViewById<View>(filter).performClick()
        latestPopup().contentView.findViewById<RecyclerView>(R.id.rv_pop).clickItem(item)
    }

    /**
     * Ids are built as r + emotion + n, e.g. emotion -1 and n 5 give r-15 and emotion 1 and n 3
     * give r13, so the two batches stay distinct.
     */
    private fun rainArticles(count: Int, emotion: Int) = (1..count).map { n ->
        Article().apply { id = "r$emotion$n"; title = "暴雨积水点位$n"; this.emotion = emotion; siteType = 4 }
    }

    @Test
    fun keywordAndEmotionFilterListOnlyMatchingArticlesAndPageOn() {
        // Adds 24 negative and 3 positive articles whose titles contain the keyword, on top of the
        // seeded ones.
        backend.opinion.articles += rainArticles(24, -1) + rainArticles(3, 1)
        val search = openSearch()
        var list = search.reload { search.searchFor("暴雨") }
        // The first page is capped at 20 rows.
        assertEquals(20, list.size)
        // 列表项再次绑定（滚动复用）不叠加图片网格的间距
        val rows = search.articleListFragment!!.rvContent!!
        rows.itemAt(0)
        val holder = rows.findViewHolderForAdapterPosition(0)!!
        // Binding the same holder again imitates recycling; the image grid must still carry
        // exactly one decoration.
        rows.adapter!!.bindViewHolder(holder, 0)
        assertEquals(1, holder.itemView.findViewById<RecyclerView>(R.id.rl_image).itemDecorationCount)

        list = search.pick(R.id.rl_emotion, 2)                       // 负面
        assertEquals("负面", search.findViewById<TextView>(R.id.tv_emotion).text.toString())
        assertEquals(20, list.size)
        assertTrue(list.all { it.emotion == -1 && "暴雨" in "${it.title}${it.summary}${it.contentXml}" })
        // 25 negative hits means the 24 added articles plus one seeded one.
        assertEquals("共找到 25条搜索结果", search.findViewById<TextView>(R.id.tv_count).text.toString())

        // autoLoadMore fetches the next page: 20 + 5 = 25 rows, all with distinct ids, so the
        // second page neither repeats nor loses the emotion filter.
        list = search.reload { search.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore() }
        assertEquals(25, list.size)
        assertTrue(list.all { it.emotion == -1 })
        assertEquals(25, list.map { it.id }.distinct().size)
    }

    @Test
    fun timeSourceAndMoreFiltersReloadWithTheirFields() {
        val search = openSearch()
        // Under the default time range only seeded articles 2 and 3 match.
        assertEquals(setOf("2", "3"), search.reload { search.searchFor("暴雨") }.map { it.id }.toSet())
        // Item 3 of the time popup, 7 days, brings in articles 5 and 6 as well.
        var list = search.pick(R.id.rl_time, 3)                     // 7天
        assertEquals(setOf("2", "3", "5", "6"), list.map { it.id }.toSet())
        list = search.pick(R.id.rl_from, 4)                         // 微博
        assertEquals(setOf("2", "3"), list.map { it.id }.toSet())
        // Item 0 resets the source filter, so the sort below applies to all four articles again.
        search.pick(R.id.rl_from, 0)
        list = search.reload {
            search.findViewById<View>(R.id.rl_filter).performClick()
            val more = latestPopup().contentView
            more.findViewById<RecyclerView>(R.id.rv_sort).clickItem(1)  // 发布时间升序
            more.findViewById<TextView>(R.id.tv_save).performClick()
        }
        // Ascending publish time puts 6 first and 3 last.
        assertEquals(listOf("6", "5", "2", "3"), list.map { it.id })
    }

    @Test
    fun allNetSwitchSearchesTheWholeNet() {
        val search = openSearch()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.tv_allSearch).visibility)
        // Article 27 is outside the default scope, so a plain search does not list it.
        assertFalse(search.reload { search.searchFor("防汛") }.any { it.id == "27" })
        val list = search.reload {
            search.findViewById<View>(R.id.tv_allSearch).performClick()
            // tv_2 in the popup picks the whole-net scope, and the list reloads with article 27.
            latestPopup().contentView.findViewById<View>(R.id.tv_2).performClick()
        }
        assertEquals("全网", search.findViewById<TextView>(R.id.tv_allSearch).text.toString())
        assertTrue(list.any { it.id == "27" })
    }

    @Test
    fun historyIsSavedAndClearedAfterConfirming() {
        val search = openSearch()
        // An empty query is refused with a toast and sends no request, so it is not wrapped in
        // reload.
        search.searchFor("")
        assertEquals("请输入搜索内容", latestToast())
        search.reload { search.searchFor("暴雨") }
        search.reload { search.searchFor("食品") }
        val labels = search.findViewById<LabelsView>(R.id.lb_history)
        // The most recent search comes first.
        assertEquals(listOf("食品", "暴雨"), labels.labels)
        // Clicking label 1 reruns that search and moves it to the front.
        search.reload { labels.getChildAt(1).performClick() }
        assertEquals("暴雨", search.findViewById<EditText>(R.id.et_search).text.toString())
        assertEquals(listOf("暴雨", "食品"), labels.labels)

        // A new activity reads the history back from preferences.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(listOf("暴雨", "食品"), again.findViewById<LabelsView>(R.id.lb_history).labels)
        again.findViewById<View>(R.id.tv_deleteHistory).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否删除历史记录", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // tv_left cancels, leaving both entries.
        dialog.findViewById<View>(R.id.tv_left).performClick()
        assertEquals(2, again.findViewById<LabelsView>(R.id.lb_history).labels.size)
        again.findViewById<View>(R.id.tv_deleteHistory).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        assertEquals(0, again.findViewById<LabelsView>(R.id.lb_history).labels.size)
        // Confirming removes the stored key, so reading it back gives null rather than an empty
        // list.
        assertEquals(null, SPUtil.getListBean("sp_search_history_home", String::class.java))
    }

    @Test
    fun serverErrorAndEmptyResultShowTheLoadStates() {
        val search = openSearch()
        // Without the token the server rejects the request; the token is kept so it can be
        // restored before the retry.
        val token = SPUtil.getString("sp_token", "")
        SPUtil.remove("sp_token")
        search.reload { search.searchFor("暴雨") }
        val load = search.articleListFragment!!.loadLayout!!
        assertEquals(View.VISIBLE, load.llError.visibility)
        assertEquals("请求访问：/app/search/result，认证失败，无法访问系统资源", load.tvErrorText.text.toString())

        SPUtil.putString("sp_token", token)
        // Retrying with the token restored gives the two seeded matches and hides the load layout.
        assertEquals(2, search.reload { load.tvErrorReLoad.performClick() }.size)
        assertEquals(View.GONE, load.visibility)
        search.reload { search.searchFor("没有这样的文章") }
        assertEquals(View.VISIBLE, load.llEmpty.visibility)
    }

    private fun pickDay(picker: View, daysAgo: Int) {
        // Calendar handles the step back across month and year boundaries.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
        // Wheel indices: year minus 1900, Calendar's already zero-based month, and day of month
        // minus one, so the 5th of a month is index 4.
        val wheels = listOf(R.id.year to day.get(Calendar.YEAR) - 1900, R.id.month to day.get(Calendar.MONTH),
            R.id.day to day.get(Calendar.DAY_OF_MONTH) - 1)
        // Sets each wheel's index directly, without scrolling.
        wheels.forEach { (id, index) -> picker.findViewById<WheelView>(id).currentItem = index }
        picker.findViewById<View>(R.id.tv_finish).performClick()
    }

    private fun chooseDays(screen: FilterChooseTimeActivity, from: Int, to: Int) {
        // pickDay searches the whole decor view for the wheels, so each picker is finished before
        // the next field is clicked.
        screen.findViewById<View>(R.id.tv_start).performClick()
        pickDay(screen.window.decorView, from)
        screen.findViewById<View>(R.id.tv_stop).performClick()
        pickDay(screen.window.decorView, to)
        // The right title text submits the range, and the screen validates it there.
        screen.titleView!!.right_txt.performClick()
    }

    @Test
    fun customTimeOverFortyFiveDaysIsRefusedAndAWithinRangeOneReloadsTheSearch() {
        val search = openSearch()
        search.reload { search.searchFor("暴雨") }
        search.findViewById<View>(R.id.rl_time).performClick()
        // Item 4 of the time popup is the custom range, which starts FilterChooseTimeActivity.
        latestPopup().contentView.findViewById<RecyclerView>(R.id.rv_pop).clickItem(4)
        val screen = Robolectric.buildActivity(FilterChooseTimeActivity::class.java, nextStarted()).setup().get()

        // 50 days ago to today spans more than 45 days.
        chooseDays(screen, 50, 0)
        assertEquals("相差时间不能超过45天", latestToast())
        // 1 day ago to 3 days ago ends before it starts, and the screen stays open after both
        // refusals.
        chooseDays(screen, 1, 3)
        assertEquals("结束时间必须大于开始时间", latestToast())
        assertFalse(screen.isFinishing)

        // 3 days ago to 2 days ago is valid: the screen finishes and the search reloads with
        // articles 5 and 6.
        val list = search.reload { chooseDays(screen, 3, 2) }
        assertTrue(screen.isFinishing)
        assertEquals("自定义", search.findViewById<TextView>(R.id.tv_time).text.toString())
        assertEquals(setOf("5", "6"), list.map { it.id }.toSet())
    }

    @Test
    fun theTimeFilterLeavesTheEventBusWithItsScreen() {
        loginAs("zhangsan", "admin123")
        val controller = Robolectric.buildActivity(SearchActivity::class.java).setup()
        // The time popup registers itself with the default EventBus while its screen is alive;
        // destroying the activity must also unregister it.
        val popup = controller.get().findViewById<FilterView>(R.id.fv_search).timePopupWindow!!
        assertTrue(EventBus.getDefault().isRegistered(popup))
        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(popup))
    }
}
