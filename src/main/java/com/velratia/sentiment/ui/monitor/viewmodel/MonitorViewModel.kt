/*
 * Loads data for the monitor screen. getPlan posts the top plan list to planLiveData and forwards
 * any failure to throwableEvent. getArea fetches "sys_area" and saves it with SPUtil.putBean under
 * SPKeys.areaDef; it publishes nothing.
 */
package com.velratia.sentiment.ui.monitor.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bs.base.utils.SPUtil
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.config.SPKeys
import com.velratia.sentiment.ui.account.AccountRepository
import com.velratia.sentiment.ui.mine.model.PlanListInfo
import com.velratia.sentiment.ui.mine.repository.MineRepository

class MonitorViewModel : BaseViewModel() {

    val planLiveData = MutableLiveData<List<PlanListInfo>>()

    fun getPlan() {
        launchNoLoadToast({
            val list = MineRepository.getTopPlanList(1, 9999)
            planLiveData.postValue(list)
        }, {
            throwableEvent.postValue(it)
        })
    }

    /**
     * Callers must read the saved bean to get the area result, because this method passes in no
     * failure handler.
     */
    fun getArea() {
        launchNoLoadToast({
            val area = AccountRepository.getArea("sys_area")
            SPUtil.putBean(SPKeys.areaDef, area)
        })
    }
}
