/*
 * Base activity that wires each screen into shared services in a fixed order during onCreate:
 * layout, ARouter field injection, EventBus registration, AppManager tracking, app bar, then the
 * subclass hooks initVM and initViews. onDestroy undoes the registration, dismisses any loading
 * dialog and removes the activity from AppManager. One KProgressHUD is created lazily and reused,
 * and every showProgress overload funnels into the two-argument version. The CustomAdapt overrides
 * scale the screen to a 375dp design width.
 */
package com.bs.base.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.R
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.AppManager
import com.bs.base.utils.ToastUtil
import com.bs.base.widget.TitleView
import com.bs.base.widget.kprogresshud.KProgressHUD
import com.gyf.immersionbar.ImmersionBar
import me.jessyan.autosize.internal.CustomAdapt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class CommonActivity : AppCompatActivity(), CustomAdapt {


    var titleView: TitleView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first because initAppBar looks up titleView with findViewById.
        setContentView(setContentId())
        ARouter.getInstance().inject(this)
        // The check avoids the exception EventBus throws when the same subscriber registers twice,
        // and registration is accepted because this class declares a @Subscribe method.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppManager.getAppManager().addActivity(this)
        initAppBar()
        // initVM runs before initViews so that view setup can already use the view model.
        initVM()
        initViews()
    }

    protected abstract fun initViews()
    protected abstract fun setContentId(): Int

    open fun initAppBar() {
        titleView = findViewById(R.id.titleView)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .init()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    var progressHUD: KProgressHUD? = null

    open fun showProgress() {
        showProgress(true, "")
    }

    open fun showProgress(hint: String?) {
        showProgress(true, hint)
    }

    open fun showProgress(isCancel: Boolean) {
        showProgress(isCancel, "")
    }

    open fun hideProgress() {
        if (progressHUD != null) {
            progressHUD!!.dismiss()
        }
    }

    /**
     * Only acts when the dialog is not already showing, so a second call keeps the current label.
     * An empty or null hint gets the default label, and a null isCancel leaves cancellability as
     * it was set before.
     */
    open fun showProgress(isCancel: Boolean?, hint: String?) {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
        }
        if (progressHUD != null && !progressHUD!!.isShowing) {
            if (!TextUtils.isEmpty(hint)) {
                progressHUD!!.setLabel(hint)
            } else {
                progressHUD!!.setLabel("拼命加载...")
            }
            if (isCancel != null) {
                progressHUD!!.setCancellable(isCancel)
            }
            if (progressHUD != null && !progressHUD!!.isShowing) {
                progressHUD!!.show()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        hideProgress()
        AppManager.getAppManager().removeActivity(this)
    }

    fun toastError(text: String?) {
        ToastUtil.showError(text)
    }

    fun toastSuccess(text: String?) {
        ToastUtil.showSuccess(text)
    }

    fun toastNormal(text: String?) {
        ToastUtil.showNormal(text)
    }

    open fun initVM() {}

    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    @Subscribe
    open fun onEventMainThread(message: MessageEvent) {}

}
