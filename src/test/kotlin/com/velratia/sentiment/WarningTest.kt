package com.velratia.sentiment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.velratia.sentiment.ui.MainActivity
import com.velratia.sentiment.ui.home.ArticleDetailActivity
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.warning.ChooseWarningFromActivity
import com.velratia.sentiment.ui.warning.WarningChooseTimeActivity
import com.velratia.sentiment.ui.warning.WarningFragment
import com.velratia.sentiment.ui.warning.WarningSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WarningTest : AppTest() {

    /** The warning tab of the main screen, after its first load. */
    private fun openFeed(): WarningFragment {
        loginAs("zhangsan", "admin123")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_alert).performClick()
        // Two seconds of looper time, not one, so the delayed first load has surely been posted
        // before the fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))     // it loads a second after showing
        val feed = main.warningFragment!!
        // The answer comes over HTTP on another thread, so idling the looper alone is not enough:
        // wait until the first list event has arrived.
        waitUntil { feed.articleListFragment?.viewModel?.listEvent?.value != null }
        return feed
    }

    /** Waits for the feed to answer a reload started by [action]. */
    @Suppress("UNCHECKED_CAST")
    private fun WarningFragment.reload(action: () -> Unit): List<ArticleListInfo> {
        val vm = articleListFragment!!.viewModel
        // Capture the current event before the action, so the wait below ends on this reload's
        // answer and not an older one.
        val before = vm.listEvent.value
        action()
        // Compared by identity, so an answer equal to the previous one (such as a second empty
        // list) still ends the wait.
        waitUntil { vm.listEvent.value !== before }
        // Let the posted adapter update run before its data is read.
        shadowOf(Looper.getMainLooper()).idle()
        return articleListFragment!!.mAdapter!!.data as List<ArticleListInfo>
    }

    private fun WarningFragment.search(term: String) = reload {
        // Simulates the keyboard's search key. An empty term lists every warning of the
        // switched-on plans.
        requireView().findViewById<EditText>(R.id.et_warning).apply { setText(term) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun WarningFragment.pick(filter: Int, item: Int) = reload {
        requireView().findViewById<View>(filter).performClick()
        // The filter's choices are in the latest popup shown, so the click on the filter row must
        // come first.
        latestPopup().contentView.findViewById<RecyclerView>(R.id.rv_pop).clickItem(item)
    }

    private fun openSettings(planId: String) = Robolectric.buildActivity(WarningSettingActivity::class.java,
        Intent(app, WarningSettingActivity::class.java).putExtra("id", planId)).setup().get()
        .also { s -> waitUntil { s.schemeId != null } }

    private fun WarningSettingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun feedListsOnlyWarningsOfSwitchedOnPlansMatchingTheKeyword() {
        val feed = openFeed()
        // Only the four warnings of plans whose warning is switched on.
        assertEquals(setOf("1-1", "1-2", "1-3", "3-15"), feed.search("").map { it.id }.toSet())
        assertEquals(setOf("1-2", "1-3"), feed.search("暴雨").map { it.id }.toSet())
        assertEquals(emptyList<ArticleListInfo>(), feed.search("食品"))            // 食品安全 has its warning off
    }

    @Test
    fun feedFiltersAndWarningSortReloadTheFeed() {
        val feed = openFeed()
        // The time filter is kept, so the emotion pick below is narrowed by both filters.
        feed.pick(R.id.rl_time, 3)                                                   // 7天
        assertEquals(setOf("1-2", "1-5", "3-15", "3-20"), feed.pick(R.id.rl_emotion, 2).map { it.id }.toSet())  // 负面
        val list = feed.reload {
            feed.requireView().findViewById<View>(R.id.rl_filter).performClick()
            val more = latestPopup().contentView
            more.findViewById<RecyclerView>(R.id.rv_sort).clickItem(1)              // 发布时间升序
            more.findViewById<TextView>(R.id.tv_save).performClick()
        }
        // A list, not a set, because the sort fixes the order.
        assertEquals(listOf("1-5", "3-20", "1-2", "3-15"), list.map { it.id })
    }

    @Test
    fun switchingAPlansWarningOffEmptiesItsWarnings() {
        loginAs("zhangsan", "admin123")
        val settings = openSettings("1")
        assertTrue(settings.findViewById<SwitchCompat>(R.id.sw_all).isChecked)
        settings.findViewById<View>(R.id.rl_of).performClick()
        // The switch changes only after the backend answers, so wait rather than assert at once.
        waitUntil { !settings.findViewById<SwitchCompat>(R.id.sw_all).isChecked }
        assertEquals(View.GONE, settings.findViewById<View>(R.id.ll_content).visibility)
        assertEquals(0, backend.opinion.plans.first { it.id == "1" }.warnSwitch)
        // Plan 1 held both keyword hits (1-2 and 1-3); with its warning off, none are left.
        assertEquals(emptyList<ArticleListInfo>(), openFeed().search("暴雨"))
    }

    /** Ticks the items [names] on the choice screen the setting row [row] opens, then confirms. */
    private fun WarningSettingActivity.choose(row: Int, vararg names: String) {
        findViewById<View>(row).performClick()
        // Robolectric records the started intent but does not start it, so the choice screen is
        // built from it here.
        val screen = Robolectric.buildActivity(ChooseWarningFromActivity::class.java, nextStarted()).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.rv_choose)
        // Items are found by name in fromList, so the test does not depend on the grid's order.
        names.forEach { name -> grid.clickItem(screen.fromList!!.indexOfFirst { it.name == name }) }
        screen.findViewById<View>(R.id.btn_sure).performClick()
        // Confirming finishes the screen, which hands the choice back to the settings.
        assertTrue(screen.isFinishing)
    }

    private fun pickTime(screen: WarningChooseTimeActivity, field: Int, hour: Int, minute: Int) {
        screen.findViewById<View>(field).performClick()
        // The wheels are in a picker attached to the window, not in the activity's layout.
        val root = screen.window.decorView
        // Wheel positions map straight to values: hour 8 and minute 30 are shown as 08:30.
        root.findViewById<WheelView>(R.id.hour).currentItem = hour
        root.findViewById<WheelView>(R.id.min).currentItem = minute
        root.findViewById<View>(R.id.tv_finish).performClick()
    }

    @Test
    fun settingsChangedThroughThePickersAreSavedAndReadBack() {
        loginAs("zhangsan", "admin123")
        val settings = openSettings("3")
        assertEquals("负面", settings.text(R.id.tv_feel))
        assertEquals("全部", settings.text(R.id.tv_from))
        settings.choose(R.id.rl_feel, "正面")
        // Ticking adds to what was already chosen: 负面 stays and 正面 joins it, joined by "-".
        assertEquals("正面-负面", settings.text(R.id.tv_feel))
        settings.choose(R.id.rl_from, "新闻", "微博")
        assertEquals("新闻-微博", settings.text(R.id.tv_from))

        settings.findViewById<View>(R.id.rl_time).performClick()
        val hours = Robolectric.buildActivity(WarningChooseTimeActivity::class.java, nextStarted()).setup().get()
        pickTime(hours, R.id.tv_start, 8, 30)
        pickTime(hours, R.id.tv_stop, 18, 0)
        hours.titleView!!.right_txt.performClick()
        assertEquals("08:30-18:00", settings.text(R.id.tv_time))

        settings.findViewById<View>(R.id.rl_interval).performClick()
        ShadowDialog.getLatestDialog().apply {
            // Position 2 of the interval wheel is 1小时.
            findViewById<WheelView>(R.id.options1).currentItem = 2
            findViewById<View>(R.id.tv_finish).performClick()
        }
        assertEquals("1小时", settings.text(R.id.tv_interval))
        settings.findViewById<SwitchCompat>(R.id.sw_weekend).performClick()
        settings.findViewById<SwitchCompat>(R.id.sw_email).performClick()
        settings.findViewById<View>(R.id.rl_message).performClick()
        assertEquals("暂未开放", latestToast())

        settings.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { settings.isFinishing }
        assertEquals("修改成功", latestToast())

        // A fresh screen reads from the backend, so matching values prove the save.
        val back = openSettings("3")
        assertEquals("正面-负面", back.text(R.id.tv_feel))
        assertEquals("新闻-微博", back.text(R.id.tv_from))
        assertEquals("08:30-18:00", back.text(R.id.tv_time))
        assertEquals("1小时", back.text(R.id.tv_interval))
        assertTrue(back.findViewById<SwitchCompat>(R.id.sw_weekend).isChecked)
        assertTrue(back.findViewById<SwitchCompat>(R.id.sw_email).isChecked)
        // Left untouched, so it stays off.
        assertFalse(back.findViewById<SwitchCompat>(R.id.sw_weChat).isChecked)
    }

    @Test
    fun allExcludesTheOtherSourcesResetClearsAndSaveAsksForWhatIsMissing() {
        loginAs("zhangsan", "admin123")
        val settings = openSettings("1")
        settings.choose(R.id.rl_from, "新闻", "全部")
        // Ticking 全部 after 新闻 leaves only 全部.
        assertEquals("全部", settings.text(R.id.tv_from))

        settings.findViewById<View>(R.id.rl_feel).performClick()
        val screen = Robolectric.buildActivity(ChooseWarningFromActivity::class.java, nextStarted()).setup().get()
        screen.findViewById<View>(R.id.btn_reset).performClick()
        screen.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals("", settings.text(R.id.tv_feel))
        settings.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请选择情感类型", latestToast())
        // Saving with no emotion chosen gives a toast and keeps the screen open.
        assertFalse(settings.isFinishing)

        settings.choose(R.id.rl_feel, "负面")
        settings.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { settings.isFinishing }
        val saved = backend.opinion.warnSettings.getValue("1")
        // The backend stores the choices as codes: 负面 as -1 and 全部 as 999.
        assertEquals(listOf(-1) to listOf(999), saved.emotionTypeList to saved.dataFromTypeList)
    }

    @Test
    fun aWarningOpensAsWarningAndDeletingItRemovesItFromTheFeed() {
        val feed = openFeed()
        val list = feed.search("暴雨")
        val row = list.indexOfFirst { it.id == "1-2" }
        feed.requireView().findViewById<RecyclerView>(R.id.rv_content).clickItem(row)
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, nextStarted()).setup().get()
        assertEquals(3, detail.type)
        waitUntil { detail.viewModel.articleLiveData.value != null }
        assertEquals("暴雨致多条道路积水 交警疏导交通", detail.findViewById<TextView>(R.id.tv_title).text.toString())

        val vm = feed.articleListFragment!!.viewModel
        // Taken before the delete, so the wait below sees the feed's own reload.
        val before = vm.listEvent.value
        detail.findViewById<View>(R.id.iv_delete).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        waitUntil { detail.isFinishing && vm.listEvent.value !== before }
        assertTrue("删除成功" in toasts())
        // Only 1-3 is left, so the feed reloaded with the 暴雨 keyword still applied.
        assertEquals(listOf("1-3"), (feed.articleListFragment!!.mAdapter!!.data as List<*>).map { (it as ArticleListInfo).id })
    }
}
