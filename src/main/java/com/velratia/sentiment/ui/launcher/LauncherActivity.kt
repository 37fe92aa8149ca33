/*
 * Splash screen that moves the user on once a short countdown ends or the skip button is tapped.
 * On first launch, while the stored agreement flag is false, it shows a terms dialog instead of
 * counting down. Agreeing saves the flag and starts the countdown, and cancelling closes every
 * activity. goMain picks the login or main route from the stored token, then finishes this screen.
 * The countdown subscription is kept in a field so the skip button and onDestroy can cancel it.
 */
package com.velratia.sentiment.ui.launcher

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.utils.AppManager
import com.bs.base.utils.DialogUtils
import com.bs.base.utils.SPUtil
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.RxLife
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.SPKeys
import com.velratia.sentiment.config.getToken
import com.velratia.sentiment.ui.launcher.viewmodel.LauncherViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

class LauncherActivity : BaseActivity<LauncherViewModel>() {

    /**
     * Subscription of the running countdown, null until startCountDown runs; disposing it stops
     * its completion callback from calling goMain.
     */
    var countDownDisAble: Disposable? = null

    override fun initViews() {
        findViewById<TextView>(R.id.btn_jump).setOnClickListener {
            // Cancel first so the countdown's completion cannot navigate a second time after this
            // tap.
            countDownDisAble?.dispose()
            Logger.e("点击了")
            goMain()
        }

        // Only the dialog's agree button writes this flag, so the countdown never starts before
        // consent on a first launch.
        if (SPUtil.getBoolean(SPKeys.isAgree, false)) {
            startCountDown()
        } else {
            showAgree()
        }
    }

    private fun startCountDown() {
        //设置启动页停留时间
        val time = 1L
        // With time = 1, interval ticks at 0 s and 1 s, take(2) keeps two ticks and map turns 0, 1
        // into 1, 0. The button reads "1跳过" then "0跳过", and completion calls goMain about one
        // second in. RxLife ties the subscription to this activity's lifecycle.
        countDownDisAble =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time + 1)
                .map { l: Long ->
                    time - l
                }
                .observeOn(AndroidSchedulers.mainThread())
                .to(RxLife.to(this))
                .subscribe(Consumer { aLong: Long ->
                    findViewById<TextView>(R.id.btn_jump).text = "${aLong.toInt()}跳过"
                }, Consumer { throwable: Throwable ->
                    throwable.message?.let { Logger.e(it) }
                }, Action {
                    goMain()
                })
    }

    /**
     * A null or empty token routes to login and anything else to main; finish removes this screen
     * so Back does not return to the splash.
     */
    private fun goMain() {
        val loginToken = getToken()
        if (loginToken == null || loginToken.isEmpty()) {
            ARouter.getInstance().build(ARouterPath.login).navigation()
        } else {
            ARouter.getInstance().build(ARouterPath.main).navigation()
        }
        finish()
    }

    override fun onDestroy() {
        if (countDownDisAble != null && !countDownDisAble!!.isDisposed) {
            countDownDisAble?.dispose()
        }
        super.onDestroy()
    }

    override fun setContentId(): Int = R.layout.activity_launcher

    /**
     * Builds the consent dialog whose two buttons decide between leaving the app and starting the
     * countdown.
     */
    private fun showAgree() {
        val dialog = DialogUtils.getInstance()
            .getCenterDialog(this, R.layout.dialog_two_button, 0.8)
        dialog.findViewById<TextView>(com.bs.base.R.id.tv_title).text = "服务协议和隐私政策"
        val tv_content = dialog.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)
        val tv_left = dialog.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_left)
        tv_left.text = "取消"
        tv_left.setOnClickListener {
            dialog.dismiss()
            // Cancelling closes all activities through AppManager, so the app exits without saving
            // consent.
            AppManager.getAppManager().finishAllActivity()
        }
        val tv_right = dialog.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_right)
        tv_right.text = "同意"
        tv_right.setOnClickListener {
            dialog.dismiss()
            // Saved before the countdown starts so later launches skip this dialog.
            SPUtil.putBoolean(SPKeys.isAgree, true)
            startCountDown()
        }
        val str =
            "请你务必审慎阅读、充分理解\"服务协议”和“隐私政策“各条款，包括但不限于:为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置\"中查看、变更、删:除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"
        val ssb = SpannableStringBuilder()
        ssb.append(str)
        // Both spans use fixed character offsets into str (113 to 119 and 120 to 126, end
        // exclusive), so editing the text changes which characters are clickable. Each span opens
        // the web view route with its own url.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build(ARouterPath.webView)
                    .withString("url", "https://docs.example/serviceAgreement.html")
                    .navigation()
            }

            // Draws the link text in the theme colour without an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.blue_them)
                ds.isUnderlineText = false
            }
        }, 113, 119, 0)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build(ARouterPath.webView)
                    .withString("url", "https://docs.example/privacyAgreement.html")
                    .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.blue_them)
                ds.isUnderlineText = false
            }
        }, 120, 126, 0)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        tv_content.setText(ssb, TextView.BufferType.SPANNABLE)
        dialog.show()
    }

}
