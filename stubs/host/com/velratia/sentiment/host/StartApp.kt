// The program's start on this machine, where no Android device is: starts the backend stand-in, boots the app under
// Robolectric as the launcher does (the manifest's Application, then LauncherActivity from a MAIN/LAUNCHER intent) and
// prints what the first screen shows. With -Dstart.login=account:password it then agrees to the terms, logs in on the
// login screen the launcher opens, and prints the screen it lands on. Run by the README's start command
// (mvn test -Dtest=StartApp); not one of the tests.
package com.velratia.sentiment.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.launcher.LauncherActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartApp {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("sentiment.baseUrl", Backend.shared.url)
            println("backend stand-in at ${Backend.shared.url}")
        }
    }

    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(
            LauncherActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        ).setup().get()
        idle()
        printScreen(launcher)
        val login = System.getProperty("start.login")?.split(":") ?: return

        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_right).performClick()
        val loginScreen = startNext()
        printScreen(loginScreen)
        loginScreen.findViewById<EditText>(R.id.et_account).setText(login[0])
        loginScreen.findViewById<EditText>(R.id.et_pwd).setText(login[1])
        loginScreen.findViewById<Button>(R.id.btn_login).performClick()
        printScreen(startNext())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for the next activity the app starts, and starts it. */
    private fun startNext(): Activity {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
                val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                    .setup().get()
                repeat(50) { idle(); Thread.sleep(20) }
                return activity
            }
            Thread.sleep(20)
        }
        error("no screen opened")
    }

    private fun printScreen(activity: Activity) {
        println("=== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("=== dialog")
            printTexts(it.window!!.decorView)
        }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
