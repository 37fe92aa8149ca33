/*
 * Registers a screen with ARouter under ARouterPath.warningNotice that inflates
 * activity_warning_notice with a WarningViewModel; initViews is empty, so nothing is set up beyond
 * the layout.
 */
package com.velratia.sentiment.ui.warning

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.warning.viewmodel.WarningViewModel

@Route(path = ARouterPath.warningNotice)
class WarningNoticeActivity: BaseActivity<WarningViewModel>() {
    override fun setContentId(): Int = R.layout.activity_warning_notice

    override fun initViews() {

    }
}
