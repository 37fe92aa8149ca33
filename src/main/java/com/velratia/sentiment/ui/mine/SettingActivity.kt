/*
 * Sets up the settings screen entirely in initViews by attaching click handlers to text views. The
 * handlers start a version check, open password change, clear the image cache and update the shown
 * cache size, and open the privacy agreement in the web view route. No ViewModel method is called.
 */
package com.velratia.sentiment.ui.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.mine.viewmodel.MineViewModel
import com.velratia.sentiment.util.GlideCacheUtil
import com.velratia.sentiment.util.RenewVersionUtil

@Route(path = ARouterPath.setting)
class SettingActivity : BaseActivity<MineViewModel>() {
    override fun setContentId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        titleView?.setTitleWhite("设置")
        val renewVersionUtil = RenewVersionUtil()
        findViewById<TextView>(R.id.tv_renewVersion).setOnClickListener {
            renewVersionUtil.renewVersion(true, this)
        }
        findViewById<TextView>(R.id.tv_changePWD).setOnClickListener {
            ARouter.getInstance()
                .build(ARouterPath.changePWD)
                .navigation()
        }
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            GlideCacheUtil.getInstance().clearImageAllCache(this)
            // The cache size label is read again one second after clearing instead of at once. If
            // clearing takes longer than that, the label can still show the old size.
            findViewById<TextView>(R.id.tv_cache).postDelayed({
                findViewById<TextView>(R.id.tv_cache).text =
                    GlideCacheUtil.getInstance().getCacheSize(this)
            }, 1000)
        }
        // Shows the current cache size when the screen opens, before any clearing.
        findViewById<TextView>(R.id.tv_cache).text = GlideCacheUtil.getInstance().getCacheSize(this)
        // Passes the fixed agreement address under the "url" key to the webView route.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            ARouter.getInstance()
                .build(ARouterPath.webView)
                .withString("url", "https://portal.example/privacyAgreement.html")
                .navigation()
        }
    }
}
