package com.velratia.sentiment

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bs.base.base.CommonAdapter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velratia.sentiment.ui.watch.WatchActivity
import com.velratia.sentiment.ui.watch.WatchDetailActivity
import com.velratia.sentiment.ui.watch.WatchListFragment
import com.velratia.sentiment.ui.watch.model.WatchInfo
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WatchTest : AppTest() {

    /**
     * Built without logging in, so the screen is shown as for a guest unless a test logs in first.
     */
    private fun watch() = Robolectric.buildActivity(WatchActivity::class.java).setup().get()

    private fun WatchActivity.tab(i: Int): WatchListFragment =
        (findViewById<ViewPager>(R.id.vp_watch).adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i) as WatchListFragment

    private val WatchListFragment.rows: RecyclerView get() = requireView().findViewById(R.id.rv_content)

    private fun WatchListFragment.titles(): List<String?> = (rows.adapter as CommonAdapter<WatchInfo>).data.map { it.title }

    private fun detailOf(intent: android.content.Intent): WatchDetailActivity {
        assertEquals(WatchDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(WatchDetailActivity::class.java, intent).setup().get()
        waitUntil { detail.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        return detail
    }

    @Test
    fun eachTabListsOnlyItsTypeAndPagesOn() {
        val screen = watch()
        val hot = screen.tab(0)
        // The three tabs load separately, so wait until all have rows.
        waitUntil { listOf(0, 1, 2).all { screen.tab(it).rows.adapter!!.itemCount > 0 } }
        // The first page holds 10 rows. The load-more below brings the total to 12.
        assertEquals(10, hot.rows.adapter!!.itemCount)
        assertTrue(hot.titles().all { it!!.startsWith("热点事件") })
        // These tabs hold fewer rows than a page: 5 and 3.
        assertEquals(listOf(5, 3), listOf(1, 2).map { screen.tab(it).rows.adapter!!.itemCount })
        assertTrue(screen.tab(1).titles().all { it!!.startsWith("舆情报告") })
        assertTrue(screen.tab(2).titles().all { it!!.startsWith("趋势预测") })

        hot.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        waitUntil { hot.rows.adapter!!.itemCount == 12 }
        // The first issue comes last, so the list runs from the newest issue down.
        assertEquals("热点事件第1期：环境保护", hot.titles().last())
    }

    @Test
    fun eachTabKeepsItsTypeWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(WatchActivity::class.java).setup()
        // Recreation restores the tab fragments from saved state rather than through the pager's
        // getItem.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Pager fragment tags differ only in their trailing position, so sorting by tag gives tab
        // order.
        val tabs = controller.get().supportFragmentManager.fragments.filterIsInstance<WatchListFragment>().sortedBy { it.tag }
        tabs.forEach { tab ->                                                 // 重新加载各页
            val before = tab.viewModel.listEvent.value
            tab.recyclerViewUtils!!.call()
            waitUntil { tab.viewModel.listEvent.value !== before }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The first title of each restored tab shows which type it loaded.
        assertEquals(listOf("热点事件", "舆情报告", "趋势预测"), tabs.map { it.titles().first()!!.substringBefore("第") })
    }

    @Test
    fun collapsingTheBannerWhitensTheTabsAndGuestsAreAskedToLogIn() {
        val screen = watch()
        val tabs = screen.findViewById<View>(R.id.tab_watch)
        screen.findViewById<AppBarLayout>(R.id.abl_watch).setExpanded(false, false)
        // Give the offset change time to reach the tab background.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(app.getColor(R.color.white), (tabs.background as ColorDrawable).color)
        screen.findViewById<AppBarLayout>(R.id.abl_watch).setExpanded(true, false)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(app.getColor(R.color.transparent), (tabs.background as ColorDrawable).color)

        assertEquals("专业版本，请", screen.findViewById<TextView>(R.id.tv_left).text.toString())
        assertEquals("登录", screen.findViewById<TextView>(R.id.tv_right).text.toString())
        screen.findViewById<View>(R.id.tv_right).performClick()
        // As a guest, the login link closes this screen.
        assertTrue(screen.isFinishing)

        loginAs("zhangsan", "admin123")
        // A screen built after login shows the return link instead.
        assertEquals("返回专业版", watch().findViewById<TextView>(R.id.tv_right).text.toString())
    }

    @Test
    fun aBannerItemOpensItsDetail() {
        val screen = watch()
        val banner = screen.findViewById<Banner<*, *>>(R.id.banner_watch)
        // Two items in the banner means its data has loaded.
        waitUntil { banner.realCount == 2 }
        // ViewPager2 keeps its pages in a RecyclerView, its first child.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
        val intent = nextStarted()
        assertTrue(intent.getBooleanExtra("isBanner", false))
        val detail = detailOf(intent)
        assertEquals("年度舆情观察报告发布", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("作者：舆情研究中心", detail.findViewById<TextView>(R.id.tv_author).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tv_content).text.contains("年度舆情观察报告正式发布"))
    }

    @Test
    fun aListItemOpensItsDetailWhoseLinkCanBeCopied() {
        val screen = watch()
        val reports = screen.tab(1)
        waitUntil { reports.rows.findViewHolderForAdapterPosition(0) != null }
        reports.rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = detailOf(nextStarted())
        assertEquals("舆情报告第5期：城市防汛", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("来源：舆情观察", detail.findViewById<TextView>(R.id.tv_from).text.toString())
        assertEquals("时间：2026-11-28 09:00:00", detail.findViewById<TextView>(R.id.tv_time).text.toString())

        detail.titleView!!.right_res.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_shareCopy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://watch.example/share/v13.html", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", latestToast())

        // 离开详情页时注销微信启动广播
        val receivers = shadowOf(app).registeredReceivers.size
        val again = Robolectric.buildActivity(WatchDetailActivity::class.java, detail.intent).setup()
        // Setting up the detail screen registers exactly one receiver.
        assertEquals(receivers + 1, shadowOf(app).registeredReceivers.size)
        again.destroy()
        // Destroying the screen removes that receiver again.
        assertEquals(receivers, shadowOf(app).registeredReceivers.size)
    }
}
