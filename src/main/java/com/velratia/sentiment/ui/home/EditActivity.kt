/*
 * Collects one piece of text, posts it on the default EventBus as a MessageEvent tagged with
 * editId, and then closes. The confirm action in the title bar rejects empty input with an error
 * toast. editId must be set from the launching intent before the user confirms.
 */
package com.velratia.sentiment.ui.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.view.View
import com.bs.base.bean.MessageEvent
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.home.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.activity_edit.*
import org.greenrobot.eventbus.EventBus

@Route(path = ARouterPath.edit)
class EditActivity : BaseActivity<HomeViewModel>() {

    @JvmField
    var editId: Int? = null

    override fun initViews() {
        titleView?.setTitleWhite("输入")
        titleView?.right_txt?.visibility = View.VISIBLE
        titleView?.right_txt?.text = "确定"
        titleView?.right_txt?.setOnClickListener {
            if (et_content.toText.isEmpty()) {
                toastError("请输入")
                return@setOnClickListener
            }
            EventBus.getDefault().post(MessageEvent(editId!!, et_content.toText))
            finish()
        }
    }

    override fun setContentId(): Int {
        return R.layout.activity_edit
    }

}
