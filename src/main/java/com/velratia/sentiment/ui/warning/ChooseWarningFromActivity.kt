/*
 * Lets the user pick warning sources from a three-column grid and sends the picks back through
 * EventBus. Clicking the "all" entry while it is unselected clears every entry in fromList and
 * selects only "all". Clicking it again just unselects it. Clicking any other entry first
 * unselects "all" and then flips that entry. Confirm posts the adapter's items under respID and
 * closes the screen, and reset clears every selection.
 */
package com.velratia.sentiment.ui.warning

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import androidx.recyclerview.widget.GridLayoutManager
import com.bs.base.bean.MessageEvent
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.warning.adapter.WarningFromAdapter
import com.velratia.sentiment.ui.warning.model.WarningFromInfo
import com.velratia.sentiment.ui.warning.viewmodel.WarningViewModel
import kotlinx.android.synthetic.main.activity_choose_warning_from.*
import org.greenrobot.eventbus.EventBus

/**
 * 选择预警来源
 */
@Route(path = ARouterPath.warningChooseFrom)
class ChooseWarningFromActivity : BaseActivity<WarningViewModel>() {
    override fun setContentId(): Int {
        return R.layout.activity_choose_warning_from
    }

    /**
     * Filled by the generated injector before initViews runs, and null when nothing could be
     * parsed.
     */
    @JvmField var fromList:MutableList<WarningFromInfo>? = null
    /**
     * Sent back as the event id, so the caller can tell which request this reply answers.
     */
    @JvmField var respID = 0
    override fun initViews() {
        titleView?.setTitleWhite("来源")
        rv_choose.layoutManager = GridLayoutManager(this,3)
        val adapter =  WarningFromAdapter()
        rv_choose.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)
            // The clearing loops walk fromList, not the adapter's data, so they reach only the
            // entries that came in with the screen.
            if (data.id == WarningFromInfo.AllId){
                //选中全部
                if (data.isChoose ==false ){
                    fromList?.forEach {
                        it.isChoose = false
                    }
                    data.isChoose = true
                }else{
                    data.isChoose = false
                }
            }else{
                fromList?.forEach {
                    if (it.id == WarningFromInfo.AllId){
                        it.isChoose = false
                    }
                }
                // An entry whose isChoose is null is never flipped, but it is still redrawn below.
                if (data.isChoose!= null){
                    data.isChoose = !data.isChoose!!
                }
            }
            adapter.notifyDataSetChanged()
        }
        // With no list there is nothing to show, and confirm then posts whatever the adapter
        // holds.
        fromList?.let {
            adapter.addNewData(it)
        }
        btn_sure.setOnClickListener {
            //回传选中的来源
            EventBus.getDefault().post(MessageEvent(respID,adapter.data))
            finish()
        }
        btn_reset.setOnClickListener {
            adapter.data.forEach {
                it.isChoose = false
            }
            adapter.notifyDataSetChanged()
        }
    }
}
