/*
 * Checks LauncherActivity's first-run consent dialog. The activity is built with a launcher intent
 * so it starts as the app's entry point. Agreeing stores sp_agree, runs the skip countdown and,
 * with no stored token, opens LoginActivity and finishes the launcher. Cancelling finishes it
 * without storing consent.
 */
package com.velratia.sentiment

import android.content.Intent
import android.widget.TextView
import com.bs.base.utils.SPUtil
import com.velratia.sentiment.ui.account.LoginActivity
import com.velratia.sentiment.ui.launcher.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest : AppTest() {

    /**
     * The launcher is built with a MAIN/LAUNCHER intent, the same intent the home screen would
     * send.
     */
    private fun launch() = Robolectric.buildActivity(
        LauncherActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    @Test
    fun agreeingStoresConsentCountsDownAndOpensLoginWithoutToken() {
        val launcher = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("服务协议和隐私政策", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("《服务协议》和《隐私政策》"))
        assertEquals("取消", dialog.findViewById<TextView>(R.id.tv_left).text.toString())
        assertEquals("同意", dialog.findViewById<TextView>(R.id.tv_right).text.toString())

        // The right-hand button agrees, and consent must be written to preferences right away.
        dialog.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(SPUtil.getBoolean("sp_agree", false))
        // The countdown label is polled while its timer runs, and the login screen is expected
        // once the count has run down.
        waitUntil { launcher.findViewById<TextView>(R.id.btn_jump).text == "1跳过" }

        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun cancellingTheAgreementClosesTheApp() {
        val launcher = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_left).performClick()
        assertTrue(launcher.isFinishing)
        // Cancelling must leave sp_agree unset, so the dialog is shown again on the next launch.
        assertEquals(false, SPUtil.getBoolean("sp_agree", false))
    }
}
