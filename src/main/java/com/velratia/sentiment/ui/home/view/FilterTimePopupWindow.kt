/*
 * Shows the five time ranges in a list popup and records which one was picked. A preset row sets
 * timeType, fires the refresh listener and closes. The custom row opens the date-choosing route
 * and waits. The chosen range then arrives as a MessageEvent over EventBus, which fills startTime
 * and endTime, sets timeType to 5 and closes the window. The window registers with EventBus on
 * construction and unregisters when the host activity is destroyed.
 */
package com.velratia.sentiment.ui.home.view

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.DateUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BasePopupWindow
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.home.adapter.PopListAdapter
import com.velratia.sentiment.ui.home.model.FilterTime
import com.velratia.sentiment.ui.home.model.PopupInfo
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FilterTimePopupWindow(content: AppCompatActivity) : BasePopupWindow(content) {

    /**
     * Incoming events are matched on this value, which is also sent with the custom route, so each
     * window that should get its own result needs its own ID.
     */
    var chooseTimeRespID = EventId.chooseTimeMonitor

    lateinit var rvPop: RecyclerView
    var mAdapter: PopListAdapter? = null
    var startTime: Date? = null // 开始时间
    var endTime: Date? = null // 结束时间
    var timeType: Int? = 1 //1今天 2 24小时 3 3天 4 7天 5自定义

    override fun setContentId() = R.layout.popup_filter_time

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Unregistering on ON_DESTROY stops the destroyed activity's window from receiving later
        // events.
        content.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this)
        })
    }

    override fun initViews() {
        rvPop = contentView.findViewById(R.id.rv_pop)
        mAdapter = PopListAdapter()
        rvPop.adapter = mAdapter
        rvPop.layoutManager = LinearLayoutManager(mContext)

        mAdapter?.setOnItemClickListener { _, _, pos ->
            mAdapter?.setCurPos(pos)
            mAdapter?.notifyDataSetChanged()
            click(pos)
        }


        // Row 0 matches the initial timeType of 1.
        mAdapter?.setCurPos(0) // 默认选择今天

        mAdapter?.addNewData(
            mutableListOf(
                PopupInfo(1, "今天"),
                PopupInfo(2, "24小时"),
                PopupInfo(3, "3天"),
                PopupInfo(4, "7天"),
                PopupInfo(5, "自定义")
            )
        )
    }

    private fun click(pos: Int) {
        if (pos == 4) { // 自定义
            val time = FilterTime(startTime, endTime)
            // The window stays open here and closes only when the matching result event arrives.
            ARouter.getInstance().build(ARouterPath.filterChooseTime)
                .withObject("time", time).withInt("respID", chooseTimeRespID).navigation()
        } else {
            // The type is one more than the row index, so row 2 gives timeType 3, the 3天 range;
            // startTime and endTime are left as they were.
            timeType = pos + 1
            mListener?.invoke()
            dismiss()
        }
    }

    @Subscribe
    fun onEventMainThread(messageEvent: MessageEvent) {
        if (messageEvent.msgType == chooseTimeRespID) {
            // The payload must be a FilterTime, or the cast throws.
            val chooseTime = messageEvent.data as FilterTime
            // Row 4 is the custom entry; its label becomes the two chosen dates joined by "-".
            mAdapter?.getItem(4)?.apply {
                name = DateUtil.date2Str(chooseTime.startTime, "yyyy-MM-dd") + "-" +
                        DateUtil.date2Str(chooseTime.endTime, "yyyy-MM-dd")
            }
            mAdapter?.notifyDataSetChanged()
            timeType = 5
            startTime = chooseTime.startTime
            endTime = chooseTime.endTime
            mListener?.invoke()
            dismiss()
        }
    }

    /**
     * 获取filter文字
     */
    fun getFilterText(): String {
        // Custom always yields 自定义, not the dates; a null or unknown type yields an empty string.
        return when (timeType) {
            1 -> "今天"
            2 -> "24小时"
            3 -> "3天"
            4 -> "7天"
            5 -> "自定义"
            else -> ""
        }
    }
}
