/*
 * Tests MainActivity's tab host, its reaction to a changed plan list, and its update check. main()
 * logs in and builds the activity, while shown() idles the main looper so pending fragment
 * transactions commit and then returns the single visible fragment in fl_main. The update tests
 * change the version map the backend returns before the activity starts, because the check runs as
 * the main screen opens. They then drive the offer dialog, the permission request and the
 * installer intent.
 */
package com.velratia.sentiment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bs.base.utils.SPUtil
import com.velratia.sentiment.ui.MainActivity
import com.bs.base.bean.MessageEvent
import com.velratia.sentiment.ui.home.HomeChartFragment
import com.velratia.sentiment.ui.home.HomeFragment
import org.greenrobot.eventbus.EventBus
import com.velratia.sentiment.ui.launcher.LauncherActivity
import com.velratia.sentiment.ui.mine.MineFragment
import com.velratia.sentiment.ui.monitor.MonitorFragment
import com.velratia.sentiment.ui.warning.WarningFragment
import com.velratia.sentiment.util.RenewVersionUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainTest : AppTest() {

    private fun main(): MainActivity {
        loginAs("zhangsan", "admin123")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The fragment shown in fl_main. */
    private fun MainActivity.shown() = shadowOf(Looper.getMainLooper()).idle().let { supportFragmentManager }.fragments.filter { it.id == R.id.fl_main && !it.isHidden }.single()

    /**
     * Sends a single back key-down event to the activity.
     */
    private fun Activity.pressBack() = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun launcherWithStoredTokenLandsOnMainWhoseTabsSwitchAndBackTwiceQuits() {
        // Consent is stored first so the launcher skips its agreement dialog, and the token stored
        // by loginAs sends it to MainActivity instead of login.
        SPUtil.putBoolean("sp_agree", true)
        loginAs("zhangsan", "admin123")
        Robolectric.buildActivity(LauncherActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        val intent = nextStarted()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(main.shown() is HomeFragment)
        main.findViewById<LinearLayout>(R.id.ll_monitor).performClick()
        assertTrue(main.shown() is MonitorFragment)
        main.findViewById<LinearLayout>(R.id.ll_alert).performClick()
        assertTrue(main.shown() is WarningFragment)
        main.findViewById<LinearLayout>(R.id.ll_mine).performClick()
        assertTrue(main.shown() is MineFragment)
        // The tab buttons use the selected state: only the current tab's button is selected.
        assertTrue(main.findViewById<LinearLayout>(R.id.ll_mine).isSelected)
        assertFalse(main.findViewById<LinearLayout>(R.id.ll_home).isSelected)
        main.findViewById<LinearLayout>(R.id.ll_home).performClick()
        assertTrue(main.shown() is HomeFragment)

        // The first back press only shows the exit toast, and a second press right after it
        // finishes the activity.
        main.pressBack()
        assertEquals("再按一次退出", latestToast())
        assertFalse(main.isFinishing)
        main.pressBack()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aChangedPlanListRebuildsTheHomeAndMonitorPagesWithoutStackingThem() {
        val main = main()
        main.findViewById<LinearLayout>(R.id.ll_monitor).performClick()
        main.findViewById<LinearLayout>(R.id.ll_mine).performClick()
        // The event is posted while Mine is shown. The later switches must rebuild the home and
        // monitor pages and leave exactly one of each in the fragment manager.
        EventBus.getDefault().post(MessageEvent(105))                     // 方案列表有变
        main.findViewById<LinearLayout>(R.id.ll_home).performClick()
        assertTrue(main.shown() is HomeFragment)
        main.findViewById<LinearLayout>(R.id.ll_monitor).performClick()
        assertTrue(main.shown() is MonitorFragment)
        assertEquals(listOf(1, 1), listOf(HomeFragment::class.java, MonitorFragment::class.java)
            .map { type -> main.supportFragmentManager.fragments.count { type.isInstance(it) } })
    }

    @Test
    fun theHomeChartsReloadWhenTheMainScreenIsRecreated() {
        loginAs("zhangsan", "admin123")
        // recreate() destroys and rebuilds the activity. The restored chart fragments must still
        // get their plan ids and load their trend data.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val charts = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<HomeChartFragment>()
        // The test waits for at least one chart's treedLiveData, then requires every restored
        // chart to have a planId.
        waitUntil { charts.any { it.viewModel.treedLiveData.value != null } }
        assertTrue(charts.all { it.planId != null })
    }

    @Test
    fun aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // This version must be treated as newer, so the offer dialog appears after start and can
        // be cancelled.
        backend.accounts.version["appVersion"] = "2.1.0"
        val main = main()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("1.修复已知问题\n2.优化使用体验", offer.findViewById<TextView>(R.id.tv_content).text.toString())
        assertTrue(shadowOf(offer).isCancelable)

        // Storage permissions are granted up front, so tapping the button downloads without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        offer.findViewById<AppCompatButton>(R.id.btn_sure).performClick()
        val install = nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer intent points at the downloaded file, named after the version, and its
        // bytes must equal the backend's apk.
        assertTrue(install.data!!.toString().endsWith("2.1.0.apk"))
        assertArrayEquals(backend.accounts.apk, main.contentResolver.openInputStream(install.data!!)!!.readBytes())
        // The progress dialog ends at 100/100 and is dismissed.
        assertEquals("100/100", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_progress).text.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aForcedUpdateCannotBeDismissedAndNeedsTheStoragePermission() {
        backend.accounts.version["appVersion"] = "3.0"
        // isForceUpgrade set to 1 makes the offer non-cancelable.
        backend.accounts.version["isForceUpgrade"] = 1
        val main = main()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val offer = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(offer).isCancelable)

        // 拒绝存储权限：提示，不下载
        offer.findViewById<AppCompatButton>(R.id.btn_sure).performClick()
        // Robolectric records the permission request. The test answers it by calling
        // onRequestPermissionsResult with every requested permission denied.
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        waitUntil { latestToast() != null }
        assertEquals("下载安装包需要存储权限", latestToast())
        // The offer is still the latest dialog, which shows that no download dialog was opened.
        assertEquals(offer, ShadowDialog.getLatestDialog())

        // 关闭按钮只给出强制更新的提示，确认后退出
        offer.findViewById<ImageView>(R.id.iv_cancel).performClick()
        // The close icon opens a warning dialog on top while the offer stays showing, and
        // confirming the warning finishes the activity.
        val warn = ShadowDialog.getLatestDialog()
        assertEquals("本次更新为强制更新，不更新将无法继续使用!", warn.findViewById<TextView>(R.id.tv_content).text.toString())
        assertTrue(offer.isShowing)
        warn.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun noUpdateIsOfferedUnlessTheServersVersionIsNewer() {
        val main = main()
        // None of the three versions may count as newer. Each pass waits for one more toast, so
        // toasts().size == i + 1 ties every toast to its own version.
        listOf("2.0.9", "1.9.9", "2.0.8").forEachIndexed { i, version ->
            backend.accounts.version["appVersion"] = version
            // 设置页“检查更新”的同一检查：不更新时提示
            RenewVersionUtil().renewVersion(true, main)
            waitUntil { toasts().size == i + 1 }
            assertEquals("当前已是最新版本了~", latestToast())
        }
        // No dialog was opened at all, so neither the start-up check nor the three manual checks
        // offered an update.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
