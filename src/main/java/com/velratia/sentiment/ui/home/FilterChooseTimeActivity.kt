/*
 * Screen for choosing a date range: two year-month-day pickers write their selections into the
 * injected FilterTime and echo them as yyyy-MM-dd labels. The title bar's confirm action checks
 * that both dates are set and the span is between 0 and 45 days. It then posts a MessageEvent
 * carrying respID and the FilterTime to EventBus and closes. If time is null, every selection only
 * updates the labels, so confirming always stops at the missing-start-time toast.
 */
package com.velratia.sentiment.ui.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.DateUtil
import com.orhanobut.logger.Logger
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.home.model.FilterTime
import com.velratia.sentiment.ui.home.viewmodel.SearchViewModel
import kotlinx.android.synthetic.main.activity_choose_time.*
import org.greenrobot.eventbus.EventBus

@Route(path = ARouterPath.filterChooseTime)
class FilterChooseTimeActivity : BaseActivity<SearchViewModel>() {
    var startTimePick: TimePickerView? = null
    var endTimePick: TimePickerView? = null
    /**
     * Filled from the "time" launch extra; the pickers mutate this same object rather than
     * replacing it.
     */
    @JvmField
    var time: FilterTime? = null
    /**
     * Passed back as the MessageEvent's first argument; stays 0 unless the launch supplies
     * "respID".
     */
    @JvmField
    var respID: Int? = 0

    override fun setContentId(): Int {
        return R.layout.activity_choose_time
    }

    override fun initViews() {
        titleView?.setTitleWhite("选择时间")
        titleView?.right_txt?.text = "确定"
        titleView?.right_txt?.visibility = View.VISIBLE
        titleView?.right_txt?.setOnClickListener {
            if (time?.startTime == null) {
                toastError("请选择开始时间")
                return@setOnClickListener
            }
            if (time?.endTime == null) {
                toastError("请选择结束时间")
                return@setOnClickListener
            }
            // A negative result is rejected as end before start, and anything above 45 is rejected
            // too; for example, 45 passes and 46 is refused.
            val timeDiff = DateUtil.getDayDiff(time?.startTime, time?.endTime)
            if (timeDiff < 0) {
                toastError("结束时间必须大于开始时间")
                return@setOnClickListener
            } else {
                Logger.e(timeDiff.toString())
                if (timeDiff > 45) {
                    toastError("相差时间不能超过45天")
                    return@setOnClickListener
                }
            }
            // The !! throws if respID is null; finish runs only after the event has been posted.
            EventBus.getDefault().post(MessageEvent(respID!!, time))
            finish()
        }
        initPick()
        // Prefills both labels only when the passed-in range is complete, so a half-filled range
        // shows neither date.
        if (time?.startTime != null && time?.endTime != null) {
            tv_start.text = DateUtil.date2Str(time?.startTime, "yyyy-MM-dd")
            tv_stop.text = DateUtil.date2Str(time?.endTime, "yyyy-MM-dd")
        }
    }

    private fun initPick() {
        // The type array enables only year, month and day. The custom layout's finish button calls
        // returnData, which fires the selection callback above, and then dismisses.
        startTimePick =
            TimePickerBuilder(this) { date, v ->//选中事件回调
                time?.startTime = date
                tv_start.text = DateUtil.date2Str(date, "yyyy-MM-dd")
            }.setType(booleanArrayOf(true, true, true, false, false, false))
                .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                    val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_cancel)
                    tvSubmit.setOnClickListener {
                        startTimePick?.returnData()
                        startTimePick?.dismiss()
                    }
                    tvCancel.setOnClickListener { startTimePick?.dismiss() }
                }
                .build()
        tv_start.setOnClickListener { startTimePick?.show() }

        // Mirrors the start picker but writes endTime and tv_stop; each picker references its own
        // field from inside its buttons, so the fields must be assigned before the dialogs are
        // shown.
        endTimePick = TimePickerBuilder(this) { date, v ->//选中事件回调
            time?.endTime = date
            tv_stop.text = DateUtil.date2Str(date, "yyyy-MM-dd")
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                val tvCancel = v.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_cancel)
                tvSubmit.setOnClickListener {
                    endTimePick?.returnData()
                    endTimePick?.dismiss()
                }
                tvCancel.setOnClickListener { endTimePick?.dismiss() }
            }
            .build()
        tv_stop.setOnClickListener { endTimePick?.show() }
    }
}
