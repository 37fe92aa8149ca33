/*
 * Shows a test layout in which tapping the text view closes this screen and opens the main route
 * through ARouter, with a custom exit animation applied whenever finish runs.
 */
package com.velratia.sentiment.util

import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.home.viewmodel.HomeViewModel

class TestActivity : BaseActivity<HomeViewModel>() {

    override fun setContentId() = R.layout.activity_test

    override fun initViews() {
        var tvTest = findViewById<TextView>(R.id.tv_test)
        tvTest.setOnClickListener {
            finish()
            ARouter.getInstance().build(ARouterPath.main).navigation()
        }
    }


    override fun finish() {
        super.finish()
        // Must run after super.finish() so the custom animation replaces the default transition
        // for this close.
        overridePendingTransition(R.anim.test_anim_in, R.anim.test_anim)
    }

}
