package com.velratia.sentiment

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.utils.AppManager
import com.bs.base.utils.SPUtil
import backend.Backend
import com.velratia.sentiment.ui.account.AccountRepository
import com.velratia.sentiment.ui.mine.repository.MineRepository
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/**
 * Base of the Robolectric tests. Robolectric makes a new Application for each test but keeps static state: ARouter is
 * initialised once per JVM (its context is pointed at this test's application) and SPUtil's cached preferences are
 * dropped, so that each test starts from a clean install. The app talks to the backend stand-in, reset to its seed.
 */
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val backend: Backend get() = Backend.shared

    companion object {
        @BeforeClass
        @JvmStatic
        fun pointAppAtBackend() {
            // Set before any test in the class builds an activity, so code reading
            // "sentiment.baseUrl" gets the backend's address.
            System.setProperty("sentiment.baseUrl", Backend.shared.url)
        }
    }

    @Before
    fun resetStaticState() {
        // Tests change the backend's data (plans, collects, version), so it goes back to its seed
        // first and no test depends on the order they run in.
        backend.reset()
        // _ARouter keeps the first Application it saw in a static field. Pointing it at this
        // test's app makes navigation start activities in the app whose queue nextStarted() reads.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        ARouter.getInstance()
        // Clearing the cached editor makes SPUtil reopen preferences on the new Application, so
        // values an earlier test wrote are not seen.
        SPUtil::class.java.getDeclaredField("editor").apply { isAccessible = true }.set(null, null)
        // AppManager's static activity stack would otherwise still hold the previous test's
        // activities.
        AppManager.getAppManager().finishAllActivity()
    }

    /** Logs in through the app's own repositories and stores what LoginActivity's job stores (token, user id). */
    fun loginAs(account: String, password: String) {
        runBlocking {
            SPUtil.putString("sp_token", AccountRepository.login(account, password))
            SPUtil.putString("sp_userID", MineRepository.getAccountInfo().user?.id)
        }
    }

    /** Runs the main looper until [condition] holds, for work that finishes on other threads (HTTP, timers). */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // The condition is tried after each idle and before the deadline check, so it gets at
        // least one try even with a zero timeout. Running out of time throws
        // IllegalStateException.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            // The pause gives background threads time to post their results to the main looper.
            Thread.sleep(20)
        }
    }

    /** The next activity started, once one is. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        // nextStartedActivity takes the intent off the queue, so it is kept inside the condition
        // rather than read a second time.
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Texts of the toasts shown so far (ToastUtil shows them in its own layout). */
    fun toasts(): List<String> = shadowOf(app).shownToasts.mapNotNull {
        // Toasts with no view, or not using this layout, are left out.
        it.view?.findViewById<TextView>(R.id.tv_content)?.text?.toString()
    }

    /** Text of the latest toast. */
    fun latestToast(): String? = toasts().lastOrNull()
}
