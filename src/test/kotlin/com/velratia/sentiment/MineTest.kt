/*
 * Covers the Mine tab and the screens it opens: account detail, settings and feedback. mineTab()
 * must run after login. It builds MainActivity, switches to the Mine tab and waits until the
 * profile's account text is filled, and the mine property then reads that fragment's view. click()
 * taps a view and returns the intent it started, so each entry's target screen is checked without
 * being built.
 */
package com.velratia.sentiment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.utils.SPUtil
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.ui.MainActivity
import com.velratia.sentiment.ui.account.ChangePWDActivity
import com.velratia.sentiment.ui.account.LoginActivity
import com.velratia.sentiment.ui.mine.AccountDetailActivity
import com.velratia.sentiment.ui.mine.BlueNameActivity
import com.velratia.sentiment.ui.mine.FeedBackActivity
import com.velratia.sentiment.ui.mine.PlanListActivity
import com.velratia.sentiment.ui.mine.SettingActivity
import com.velratia.sentiment.ui.watch.WatchActivity
import com.velratia.sentiment.ui.watch.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTest() {

    /**
     * Set by mineTab(). Reading mine before that throws, because the lateinit is not yet
     * initialised.
     */
    private lateinit var main: MainActivity
    /**
     * This is a getter, so each access reads the fragment's current view.
     */
    private val mine: View get() = main.mineFragment!!.requireView()

    /** The main screen on its Mine tab, once the profile is shown. */
    private fun mineTab() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_mine).performClick()
        // A filled tv_account shows that the profile request has finished, and the other fields
        // are read only after that.
        waitUntil { main.mineFragment?.view?.findViewById<TextView>(R.id.tv_account)?.text?.isNotEmpty() == true }
    }

    private fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()

    private fun click(id: Int): Intent {
        mine.findViewById<View>(id).performClick()
        return nextStarted()
    }

    @Test
    fun mineTabShowsTheProfileAndOpensItsEntries() {
        loginAs("zhangsan", "admin123")
        mineTab()
        assertEquals("张三", text(R.id.tv_name))
        assertEquals("2027-12-31", text(R.id.tv_validTime))
        assertEquals(View.GONE, mine.findViewById<View>(R.id.rl_toReal).visibility)
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_blueName).visibility)
        // Loading the profile also stores the user's word limit in preferences: 200 for this
        // account and 50 for the trial account below.
        assertEquals(200, SPUtil.getInt("sp_userWordNum", 0))

        assertEquals(AccountDetailActivity::class.java.name, click(R.id.rl_userInfo).component!!.className)
        click(R.id.tv_warn).let {
            assertEquals(PlanListActivity::class.java.name, it.component!!.className)
            // The warning entry opens the same plan list as the program entry, told apart by type
            // 2.
            assertEquals(2, it.getIntExtra("type", 0))
        }
        assertEquals(PlanListActivity::class.java.name, click(R.id.tv_program).component!!.className)
        assertEquals(SettingActivity::class.java.name, click(R.id.tv_setting).component!!.className)
        assertEquals(FeedBackActivity::class.java.name, click(R.id.tv_feedback).component!!.className)
        assertEquals(WatchActivity::class.java.name, click(R.id.btn_watch).component!!.className)
        assertEquals(BlueNameActivity::class.java.name, click(R.id.tv_blueName).component!!.className)
        // The call icon starts a dial intent with a tel: URI.
        click(R.id.iv_call).let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:12345678", it.dataString)
        }
    }

    @Test
    fun aTrialAccountWithoutBlueNamesShowsTheUpgradeRowInstead() {
        // The trial account logs in with its own credentials, so the profile comes back in its
        // trial form.
        loginAs("lisi", "lisi2024")
        mineTab()
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.rl_toReal).visibility)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tv_blueName).visibility)
        assertEquals(50, SPUtil.getInt("sp_userWordNum", 0))
    }

    @Test
    fun logoutAsksThenClearsTheLoginAndReturnsToLogin() {
        loginAs("zhangsan", "admin123")
        mineTab()
        mine.findViewById<View>(R.id.btn_loginOut).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否确认退出登录？", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.tv_right).performClick()

        // Logout must clear both preference keys that loginAs wrote. It must also start login and
        // finish MainActivity, while the still-readable Mine view falls back to its logged-out
        // label.
        assertEquals("", SPUtil.getString("sp_token", ""))
        assertEquals("", SPUtil.getString("sp_userID", ""))
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(main.isFinishing)
        assertEquals("点击登录", text(R.id.tv_name))
        // Once logged out, the user-info row leads to login instead of account detail.
        assertEquals(LoginActivity::class.java.name, click(R.id.rl_userInfo).component!!.className)
    }

    @Test
    fun accountDetailShowsBasicAndPermissionTabs() {
        loginAs("zhangsan", "admin123")
        val detail = Robolectric.buildActivity(AccountDetailActivity::class.java).setup().get()
        // The detail loads asynchronously, and a non-empty tv_job is the signal that it has
        // arrived.
        waitUntil { detail.findViewById<TextView>(R.id.tv_job)?.text?.isNotEmpty() == true }
        val tabs = detail.findViewById<TabLayout>(R.id.tab_account)
        assertEquals(listOf("基本信息", "权限信息"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("13800000001", detail.findViewById<TextView>(R.id.tv_mobile).text.toString())
        assertEquals("zhangsan@example.com", detail.findViewById<TextView>(R.id.tv_mail).text.toString())
        assertEquals("正常", detail.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("示例日报社", detail.findViewById<TextView>(R.id.tv_job).text.toString())
        val limits = detail.findViewById<RecyclerView>(R.id.rv_permission).adapter!!
        // The permission list has seven rows, each a plain string item of the CommonAdapter.
        assertEquals(7, limits.itemCount)
        assertEquals("最大登录数3个", (limits as com.bs.base.base.CommonAdapter<*>).getItem(0))
    }

    @Test
    fun settingsCheckForUpdateAndClearTheImageCache() {
        // A 2048-byte file in Glide's photo cache is shown as 2.00KB, which is 2048 / 1024 with
        // two decimals.
        val cache = Glide.getPhotoCacheDir(app)!!
        File(cache, "img.0").writeBytes(ByteArray(2048))
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val size = setting.findViewById<TextView>(R.id.tv_cache)
        assertEquals("2.00KB", size.text.toString())

        setting.findViewById<View>(R.id.tv_clear).performClick()
        // The cache files are deleted off the main thread. Afterwards the main looper is advanced
        // by one second before the size label is read as 0B.
        waitUntil { cache.listFiles().isNullOrEmpty() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("0B", size.text.toString())

        setting.findViewById<View>(R.id.tv_renewVersion).performClick()
        // With the backend's version unchanged, the update check reports the app as current.
        waitUntil { latestToast() == "当前已是最新版本了~" }
        setting.findViewById<View>(R.id.tv_changePWD).performClick()
        assertEquals(ChangePWDActivity::class.java.name, nextStarted().component!!.className)
        setting.findViewById<View>(R.id.tv_agree).performClick()
        val page = nextStarted()
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The agreement entry opens WebViewActivity with the privacy page passed in the url extra.
        assertEquals("https://portal.example/privacyAgreement.html", page.getStringExtra("url"))
    }

    @Test
    fun feedbackStopsAtTwoHundredCharactersAndIsStored() {
        loginAs("lisi", "lisi2024")
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // 230 characters are typed, but the counter shows 200/200. The stored feedback pairs the
        // user id with exactly 200 characters.
        screen.findViewById<EditText>(R.id.et_content).setText("意".repeat(230))
        assertEquals("200/200", screen.findViewById<TextView>(R.id.tv_number).text.toString())
        screen.findViewById<View>(R.id.btn_save).performClick()
        // The screen finishes after a successful save, and the backend's feedback list must then
        // hold exactly this one entry.
        waitUntil { screen.isFinishing }
        assertEquals(listOf("102" to "意".repeat(200)), backend.opinion.feedback)
        assertEquals("添加成功", latestToast())
    }
}
