/*
 * Lets the user pick a start and an end time of day and returns them as a chooseTime event. Each
 * picker writes its result into the shared time object and onto its label. The title button checks
 * that both values are present before posting. initViews builds the pickers first, then shows any
 * times that came in with the screen.
 */
package com.velratia.sentiment.ui.warning

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.DateUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.home.model.FilterTime
import com.velratia.sentiment.ui.home.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.activity_choose_time.*
import org.greenrobot.eventbus.EventBus

/**
 * 选择时间段
 */
@Route(path = ARouterPath.warningChooseTime)
class WarningChooseTimeActivity: BaseActivity<HomeViewModel>(){
    override fun setContentId(): Int {
        return R.layout.activity_choose_time
    }
    /**
     * Injected from the route extras. Both picker callbacks write into this object through a
     * null-safe call.
     */
    @JvmField var time:FilterTime? = null
    var startTimePick: TimePickerView? = null
    var endTimePick: TimePickerView? = null
    override fun initViews() {
        titleView?.setTitleWhite("选择时间")
        titleView?.right_txt?.text = "确定"
        titleView?.right_txt?.visibility = View.VISIBLE
        titleView?.right_txt?.setOnClickListener {
            when {
                // The start time is checked first, so when both are missing only the start-time
                // error is shown.
                time?.startTime == null -> toastError("请选择开始时间")
                time?.endTime == null -> toastError("请选择结束时间")
                else -> {
                    // The same FilterTime object that came in is posted back, now with the picked
                    // values.
                    EventBus.getDefault().post(MessageEvent(EventId.chooseTime,time))
                    finish()
                }
            }
        }
        initPick()
        // The labels are prefilled only when both ends are present. Otherwise they keep their
        // layout text.
        if (time?.startTime != null && time?.endTime != null){
            tv_start.text = DateUtil.date2Str(time?.startTime,"HH:mm")
            tv_stop.text = DateUtil.date2Str(time?.endTime,"HH:mm")
        }
    }

    /**
     * 初始化选择器
     */
    private fun initPick() {
        // The callback stores the picked Date on time and shows it as hours and minutes.
        startTimePick = TimePickerBuilder(this){ date, _ ->
            time?.startTime = date
            tv_start.text = DateUtil.date2Str(date, "HH:mm")
        }.setType(booleanArrayOf(false, false, false, true, true, false))
                .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_cancel)
                    tvFinish.setOnClickListener {
                        // returnData hands the wheel's current value to the builder's callback
                        // above. Cancel only dismisses, so time and the label stay unchanged.
                        startTimePick?.returnData()
                        startTimePick?.dismiss()
                    }
                    tvCancel.setOnClickListener { startTimePick?.dismiss() }
                }.build()
        // Both pickers are built once and reused, so reopening one shows the wheels where they
        // were last left.
        tv_start.setOnClickListener { _: View? ->
            startTimePick?.show()
        }
        // Built the same way as the start picker, but it writes endTime and the stop label.
        endTimePick = TimePickerBuilder(this){ date, _ ->
            time?.endTime = date
            tv_stop.text = DateUtil.date2Str(date, "HH:mm")
        }.setType(booleanArrayOf(false, false, false, true, true, false))
                .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_cancel)
                    tvFinish.setOnClickListener {
                        endTimePick?.returnData()
                        endTimePick?.dismiss()
                    }
                    tvCancel.setOnClickListener { endTimePick?.dismiss() }
                }.build()
        tv_stop.setOnClickListener {
            endTimePick?.show()
        }
    }

}
