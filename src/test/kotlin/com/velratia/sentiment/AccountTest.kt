package com.velratia.sentiment

import android.view.MotionEvent
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bs.base.utils.SPUtil
import com.velratia.sentiment.ui.account.ChangePWDActivity
import com.velratia.sentiment.ui.account.LoginActivity
import com.velratia.sentiment.ui.account.RegisterActivity
import com.velratia.sentiment.ui.MainActivity
import com.velratia.sentiment.ui.watch.WatchActivity
import com.velratia.sentiment.ui.watch.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.method.PasswordTransformationMethod

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {

    private fun login(account: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_account).setText(account)
        activity.findViewById<EditText>(R.id.et_pwd).setText(password)
        activity.findViewById<Button>(R.id.btn_login).performClick()
        return activity
    }

    @Test
    fun loginStoresTokenAndUserThenOpensMain() {
        val activity = login("zhangsan", "admin123")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        waitUntil { activity.isFinishing }
        assertEquals("101", SPUtil.getString("sp_userID", ""))
        assertEquals(backend.accounts.userById("101"), backend.accounts.userByToken(SPUtil.getString("sp_token", "")))
        assertEquals(1, SPUtil.getInt("sp_fastSearch", 0))
        assertEquals("登录成功", latestToast())
    }

    @Test
    fun loginStillWorksAfterTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controller.recreate()
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.et_account).setText("zhangsan")
        activity.findViewById<EditText>(R.id.et_pwd).setText("admin123")
        activity.findViewById<Button>(R.id.btn_login).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStoresNothing() {
        val activity = login("zhangsan", "wrong")
        waitUntil { latestToast() != null }
        assertEquals("用户不存在/密码错误", latestToast())
        assertEquals("", SPUtil.getString("sp_token", ""))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun loginButtonNeedsBothFieldsAndTheEyeShowsThePasswordWhileHeld() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.btn_login)
        activity.findViewById<EditText>(R.id.et_account).setText("zhangsan")
        assertFalse(button.isEnabled)
        val pwd = activity.findViewById<EditText>(R.id.et_pwd)
        pwd.setText("x")
        assertTrue(button.isEnabled)

        val eye = activity.findViewById<ImageView>(R.id.iv_seePwd)
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertFalse(pwd.transformationMethod is PasswordTransformationMethod)
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun linksOpenRegisterWatchAndThePrivacyPage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_register).performClick()
        assertEquals(RegisterActivity::class.java.name, nextStarted().component!!.className)
        activity.findViewById<TextView>(R.id.btn_watch).performClick()
        assertEquals(WatchActivity::class.java.name, nextStarted().component!!.className)
        val agree: TextView = activity.findViewById(R.id.tv_agree)
        (agree.text as Spanned).getSpans(0, agree.text.length, ClickableSpan::class.java).single().onClick(agree)
        val intent = nextStarted()
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://app.example/privacyAgreement.html",
            shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun changedPasswordReplacesTheOldOne() {
        login("lisi", "lisi2024").also { waitUntil { it.isFinishing } }
        val screen = Robolectric.buildActivity(ChangePWDActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_pwd_old).setText("lisi2024")
        screen.findViewById<EditText>(R.id.et_pwd_new).setText("newpass1")
        screen.findViewById<EditText>(R.id.et_pwd_again).setText("newpass1")
        screen.findViewById<Button>(R.id.btn_save).performClick()
        waitUntil { screen.isFinishing }

        SPUtil.clear()
        login("lisi", "lisi2024")
        waitUntil { latestToast() == "用户不存在/密码错误" }
        login("lisi", "newpass1").also { waitUntil { it.isFinishing } }
        assertEquals("102", SPUtil.getString("sp_userID", ""))
    }

    @Test
    fun applicationWithABadOrTakenMobileIsRefusedThenAGoodOneIsStored() {
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        mapOf(R.id.et_name to "王小明", R.id.et_mobile to "1380000", R.id.et_mail to "wxm@example.com", R.id.et_job to "示例报社")
            .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        waitUntil { screen.cityPick != null }
        screen.findViewById<TextView>(R.id.tv_city).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_finish).performClick()
        assertEquals("北京市", screen.findViewById<TextView>(R.id.tv_city).text.toString())
        val save = screen.findViewById<Button>(R.id.btn_save)
        assertTrue(save.isEnabled)
        save.performClick()
        assertEquals("请输入正确手机号", latestToast())
        screen.findViewById<EditText>(R.id.et_mobile).setText("13800000001")
        save.performClick()
        waitUntil { latestToast() == "该手机号已提交申请" }

        screen.findViewById<EditText>(R.id.et_mobile).setText("13912345678")
        save.performClick()
        waitUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure) != null }
        assertEquals(listOf(mapOf("userName" to "王小明", "phone" to "13912345678", "email" to "wxm@example.com",
            "province" to "北京市", "company" to "示例报社")), backend.accounts.applications)
        val done = ShadowDialog.getLatestDialog()
        assertEquals("您的账号注册申请已提交，请耐心等待审核。", done.findViewById<TextView>(R.id.tv_content).text.toString())
        done.findViewById<TextView>(R.id.tv_sure).performClick()
        assertTrue(screen.isFinishing)
    }
}
