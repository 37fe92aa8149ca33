package com.velratia.sentiment.ui.home

import android.view.View
import com.bs.base.bean.MessageEvent
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.getToText
import com.velratia.sentiment.ui.home.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.activity_edit.*
import org.greenrobot.eventbus.EventBus

class EditActivity : BaseActivity<HomeViewModel>() {

    @JvmField
    @com.alibaba.android.arouter.facade.annotation.Autowired
    var editId: Int? = null

    override fun initViews() {
        titleView?.setTitleWhite("输入")
        titleView?.right_txt?.visibility = View.VISIBLE
        titleView?.right_txt?.text = "确定"
        titleView?.right_txt?.setOnClickListener {
            if (et_content.getToText().isEmpty()) {
                toastError("请输入")
                return@setOnClickListener
            }
            EventBus.getDefault().post(MessageEvent(editId!!, et_content.getToText()))
            finish()
        }
    }

    override fun setContentId(): Int {
        return R.layout.activity_edit
    }

}
