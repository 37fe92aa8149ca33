/*
 * Loads, switches and saves the warning settings of one id through WarningRepository, and
 * publishes results to observers through LiveData and the inherited toast and finish events. Each
 * public method runs its repository call inside launchLoad and posts its result from within that
 * block. editWarnSetting checks its inputs first and starts the save only when all of them pass.
 */
package com.velratia.sentiment.ui.warning.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.ui.warning.model.WarningFromInfo
import com.velratia.sentiment.ui.warning.model.WarningSettingInfo
import com.velratia.sentiment.ui.warning.repository.WarningRepository

class WarnSettingViewModel : BaseViewModel() {

    /**
     * Filled only by getWarningSetting with whatever the repository returns for the given id.
     */
    val warningSettingLiveDate = MutableLiveData<WarningSettingInfo>()

    /**
     * Holds the switch state posted by warningSwitch after its request completes.
     */
    val warningSwitchLiveData = MutableLiveData<Boolean>()

    fun getWarningSetting(id: String?) {
        launchLoad("") {
            val info = WarningRepository.getWarningSetting(id)
            warningSettingLiveDate.postValue(info)
        }
    }

    fun warningSwitch(id: String?, flag: Boolean) {
        launchLoad("") {
            // The flag maps to a reversed code, then the negated flag is posted: flag true sends
            // "0" and posts false.
            WarningRepository.warningSwitch(id, if (flag) "0" else "1")
            warningSwitchLiveData.postValue(!flag)
        }
    }

    fun editWarnSetting(
        id: String?,
        schemeId: String?,
        emotionTypeList: MutableList<Int>,
        dataFromTypeList: MutableList<Int>,
        warnTimeType: String?,
        warnBeginTime: String?,
        warnEndTime: String?,
        warnWeekend: Int?,
        wechatPushSwitch: Int?,
        messagePushSwitch: Int?,
        emailPushSwitch: Int?
    ) {
        // Checks run in this order, and the first failure shows its message and returns before any
        // request is made.
        if (emotionTypeList.size == 0) {
            toastError("请选择情感类型")
            return
        }
        if (dataFromTypeList.size == 0) {
            toastError("请选择来源")
            return
        }
        if (warnTimeType == null) {
            toastError("请选择预警间隔")
            return
        }
        if (warnBeginTime.isNullOrEmpty() || warnEndTime.isNullOrEmpty()) {
            toastError("请选择监测时间")
            return
        }

        // a selection containing 全部 (AllId) is sent as an empty source list
        if (dataFromTypeList.contains(WarningFromInfo.AllId)){
            // Clearing changes the caller's list in place, so the caller also sees an empty list
            // afterwards.
            dataFromTypeList.clear()
        }

        launchLoad("") {
            WarningRepository.upDataWarning(
                id,
                schemeId,
                emotionTypeList,
                dataFromTypeList,
                warnTimeType,
                warnBeginTime,
                warnEndTime,
                warnWeekend,
                wechatPushSwitch,
                messagePushSwitch,
                emailPushSwitch
            )
            // Reached only after upDataWarning returns without throwing, so success and finish
            // follow a completed update.
            toastSuccess("修改成功")
            finishEvent.postValue(true)
        }

    }

}
