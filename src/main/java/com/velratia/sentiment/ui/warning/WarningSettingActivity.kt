/*
 * Edits one warning configuration. On start it loads the stored setting for the injected id and
 * shows it in the switches, labels and emotion, source and time selections. On save it sends the
 * chosen ids and switch flags through the view model. Emotion, source and working-time choices are
 * made on separate ARouter screens, and their results come back as MessageEvents.
 * onEventMainThread replaces the shared lists or time with those results and refreshes the labels.
 * upId and schemeId are only filled when the loaded setting arrives, so a save before that passes
 * null for both.
 */
package com.velratia.sentiment.ui.warning

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.DateUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.home.model.FilterTime
import com.velratia.sentiment.ui.warning.model.WarningFromInfo
import com.velratia.sentiment.ui.warning.viewmodel.WarnSettingViewModel
import com.velratia.sentiment.util.ChooseInfo
import com.velratia.sentiment.util.DialogHelper

/**
 * @describe: 预警设置(修改)
 */
@Route(path = ARouterPath.warningSetting)
class WarningSettingActivity : BaseActivity<WarnSettingViewModel>() {
    // filled from the "id" extra by the ARouter injector
    @JvmField
    var id: String? = null

    /**
     * Taken from the loaded setting and passed back unchanged by save.
     */
    var upId: String? = null
    var schemeId: String? = null  //方案id
    var chooseIntervalDialog: Dialog? = null //选择推送间隔
    var chooseFeelDialog: Dialog? = null //选择情感
    /**
     * Holds the second field of a timeTypelist entry. It is set by the interval dialog or by
     * matching the loaded warnTimeType.
     */
    var timeType: String? = null //推送间隔id
    /**
     * Changed in place when the setting loads and replaced whole by the time picker's event. Start
     * and end are formatted as "HH:mm" for both the label and save.
     */
    var chooseTime: FilterTime? = FilterTime(null, null) //工作时间

    /**
     * A mutable copy, so selection flags can be set here. It is handed to the source picker and
     * replaced by the list the picker sends back.
     */
    var fromList: MutableList<WarningFromInfo> = WarningFromInfo.getFromList().toMutableList() //来源

    /**
     * The ids 1, -1 and 0 are what save sends and what the loaded emotionTypeList is matched
     * against. All entries start unselected.
     */
    var emotionList: MutableList<WarningFromInfo> = mutableListOf(
            WarningFromInfo(1, "正面", false),
            WarningFromInfo(-1, "负面", false),
            WarningFromInfo(0, "中立", false)
    ) //情感

    /**
     * The second value of each entry is the id stored in timeType and compared with the loaded
     * warnTimeType.
     */
    val timeTypelist = mutableListOf(
            ChooseInfo("实时预警", "1"),
            ChooseInfo("30分钟", "2"),
            ChooseInfo("1小时", "3"),
            ChooseInfo("2小时", "4"),
            ChooseInfo("3小时", "5"),
            ChooseInfo("6小时", "6")
    )


    override fun setContentId(): Int = R.layout.activity_warning_setting


    /**
     * Listeners are wired before initSW starts loading the setting.
     */
    override fun initViews() {
        titleView?.setTitleWhite("预警设置")
        initClick()
        initSW()
    }

    private fun initClick() {

        val list = mutableListOf(
                ChooseInfo("正面"),
                ChooseInfo("中立"),
                ChooseInfo("负面")
        )
        //情感选择弹窗
        chooseFeelDialog = DialogHelper.getOneChooseDialog(this, list) {
            findViewById<TextView>(R.id.tv_feel).text = it.dataName
        }

        //选择情感
        findViewById<RelativeLayout>(R.id.rl_feel).setOnClickListener {
            // The picker gets the current list and the respID to send back. Emotions and sources
            // use the same route, so onEventMainThread tells their results apart by this id.
            ARouter.getInstance().build(ARouterPath.warningChooseFrom)
                    .withObject("fromList", emotionList)
                    .withInt("respID", EventId.chooseEmotionFrom)
                    .navigation()
        }

        //选择工作时间
        findViewById<RelativeLayout>(R.id.rl_time).setOnClickListener {
            // Passes the current time object. The picker's answer comes back as an
            // EventId.chooseTime event.
            ARouter.getInstance().
            build(ARouterPath.warningChooseTime)
                    .withObject("time", chooseTime)
                    .navigation()
        }

        //选择来源
        findViewById<RelativeLayout>(R.id.rl_from).setOnClickListener {
            ARouter.getInstance().
            build(ARouterPath.warningChooseFrom)
                    .withObject("fromList", fromList)
                    .withInt("respID", EventId.chooseWarningFrom)
                    .navigation()
        }

        //推送间隔
        findViewById<RelativeLayout>(R.id.rl_interval).setOnClickListener {
            // The dialog is built on the first click and reused. Its callback updates both the
            // label and timeType.
            if (chooseIntervalDialog == null) {
                chooseIntervalDialog = DialogHelper.getOneChooseDialog(this, timeTypelist) {
                    findViewById<TextView>(R.id.tv_interval).text = it.dataName
                    timeType = it.id
                }
            }
            chooseIntervalDialog?.show()
        }

        //短信预警
        findViewById<RelativeLayout>(R.id.rl_message).setOnClickListener {
            // Tapping this row only shows a toast.
            toastNormal("暂未开放")
        }

        //保存
        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            //保存情感
            val emotionTypeList = arrayListOf<Int>()
            // Only chosen entries with a non-null id are sent. For example, if positive and
            // neutral are chosen, the list is [1, 0].
            emotionList?.forEach {
                if (it.isChoose == true) {
                    it.id?.let { it1 -> emotionTypeList.add(it1) }
                }
            }
            //保存来源
            val dataFromTypeList = arrayListOf<Int>()
            fromList.forEach {
                if (it.isChoose == true) {
                    it.id?.let { it1 -> dataFromTypeList.add(it1) }
                }
            }

            // Each switch is sent as 1 when checked and 0 otherwise. The times go out as "HH:mm"
            // strings.
            viewModel.editWarnSetting(upId,
                    schemeId,
                    emotionTypeList,
                    dataFromTypeList,
                    timeType,
                    DateUtil.date2Str(chooseTime?.startTime, "HH:mm"),
                    DateUtil.date2Str(chooseTime?.endTime, "HH:mm"),
                    if (findViewById<SwitchCompat>(R.id.sw_weekend).isChecked) 1 else 0,

                    if (findViewById<SwitchCompat>(R.id.sw_weChat).isChecked) 1 else 0,
                    if (findViewById<SwitchCompat>(R.id.sw_message).isChecked) 1 else 0,
                    if (findViewById<SwitchCompat>(R.id.sw_email).isChecked) 1 else 0)


        }
    }

    /**
     * The cast throws if data has another type, and !! throws if data is null.
     */
    override fun onEventMainThread(message: MessageEvent) {
        super.onEventMainThread(message)
        if (message.msgType == EventId.chooseTime){
            chooseTime = message.data as FilterTime
            setTime()
        }
        if (message.msgType == EventId.chooseWarningFrom){
            // The list is replaced, not merged, so a later save uses exactly the flags the picker
            // returned.
            fromList = message.data!! as MutableList<WarningFromInfo>
            setFromText()
        }

        if (message.msgType == EventId.chooseEmotionFrom){
            emotionList = message.data!! as MutableList<WarningFromInfo>
            setEmotionText()
        }
    }

    /**
     * Joins the chosen names with "-" in list order. For example, chosen A and C give "A-C", and
     * nothing chosen gives an empty label.
     */
    fun setFromText(){
        var name = ""
        fromList.forEach {
            if (it.isChoose == true){
                if (name.isEmpty()){
                    name += it.name
                }else{
                    name += "-"+it.name
                }
            }
        }
        findViewById<TextView>(R.id.tv_from).text = name
    }

    /**
     * Uses the same joining as setFromText, applied to emotions.
     */
    fun setEmotionText(){
        var name = ""
        emotionList?.forEach {
            if (it.isChoose == true){
                if (name.isEmpty()){
                    name += it.name
                }else{
                    name += "-"+it.name
                }
            }
        }
        findViewById<TextView>(R.id.tv_feel).text = name
    }

    fun setTime(){
        findViewById<TextView>(R.id.tv_time).text =
                DateUtil.date2Str(chooseTime?.startTime, "HH:mm") + "-" +
                        DateUtil.date2Str(chooseTime?.endTime, "HH:mm")
    }

    fun initSW(){

        // Sends the switch's current checked state. The screen only changes once
        // warningSwitchLiveData emits.
        findViewById<RelativeLayout>(R.id.rl_of).setOnClickListener {
            viewModel.warningSwitch(id, findViewById<SwitchCompat>(R.id.sw_all).isChecked)
        }

        // The emitted value sets the master switch and shows or hides the content and save rows.
        viewModel.warningSwitchLiveData.observe(this, Observer {
            findViewById<SwitchCompat>(R.id.sw_all).isChecked = it
            if (it){
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_save).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_save).visibility = View.GONE
            }
        })

        // The request is made before the observer is attached. LiveData still delivers its latest
        // value to an observer once it becomes active.
        viewModel.getWarningSetting(id)
        viewModel.warningSettingLiveDate.observe(this, Observer{
            // The value "1" shows the content. Any other value, including null, hides it.
            if (it.warnSwitch == "1"){
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                findViewById<SwitchCompat>(R.id.sw_all).isChecked = true
                findViewById<RelativeLayout>(R.id.rl_save).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.sw_all).isChecked = false
                findViewById<RelativeLayout>(R.id.rl_save).visibility = View.GONE
            }

            //情感分类
            emotionList.forEach { it1 ->
                if (it.emotionTypeList != null ){
                    // This only marks entries, so any entry already chosen stays chosen.
                    if (it.emotionTypeList!!.contains(it1.id)){
                        it1.isChoose = true
                    }
                }
            }
            setEmotionText()

            //来源
            if (it.dataFromTypeList.isNullOrEmpty()){
                // When no sources are stored, the entry whose id equals WarningFromInfo.AllId is
                // marked.
                fromList.forEach {
                    if (it.id!= null && it.id == WarningFromInfo.AllId){
                        it.isChoose = true
                    }
                }
            }else{
                fromList.forEach { it1 ->
                    if (it.dataFromTypeList != null){
                        if (it.dataFromTypeList!!.contains(it1.id)){
                            it1.isChoose = true
                        }
                    }
                }
            }

            setFromText()

            //推送间隔
            timeTypelist.forEach { it1 ->
                if (it1.id == it.warnTimeType){
                    // Matching is by string id. With no match, the label and timeType keep their
                    // earlier values.
                    findViewById<TextView>(R.id.tv_interval).text = it1.dataName
                    timeType = it1.id
                }
            }

            //周末
            findViewById<SwitchCompat>(R.id.sw_weekend).isChecked = it.warnWeekend == "1"

            //微信
            findViewById<SwitchCompat>(R.id.sw_weChat).isChecked = it.wechatPushSwitch == "1"

            //短信
            findViewById<SwitchCompat>(R.id.sw_message).isChecked = it.messagePushSwitch == "1"

            //邮箱
            findViewById<SwitchCompat>(R.id.sw_email).isChecked = it.emailPushSwitch == "1"

            //预警id
            upId = it.id

            //方案id
            schemeId = it.schemeId

            //预警时间
            chooseTime?.startTime = DateUtil.str2Date(it.warnBeginTime, "HH:mm")
            // chooseTime is updated in place, so later saves and the time picker see the loaded
            // times.
            chooseTime?.endTime = DateUtil.str2Date(it.warnEndTime, "HH:mm")

            // Refreshes the label as "start-end", for example "08:00-18:00".
            setTime()

        })

    }

}
