/*
 * Loads the account info from MineRepository inside launchLoad and posts it to accountLiveData;
 * any failure is posted to throwableEvent instead.
 */
package com.velratia.sentiment.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.ui.mine.model.AccountInfo
import com.velratia.sentiment.ui.mine.repository.MineRepository

class AccountDetailViewModel : BaseViewModel() {

    val accountLiveData: MutableLiveData<AccountInfo> = MutableLiveData()

    /**
     * 获取用户账户信息
     */
    fun getAccountInfo() {
        // An empty loadLingText is passed to the loading helper here.
        launchLoad(loadLingText = "", block = {
            val info = MineRepository.getAccountInfo()
            accountLiveData.postValue(info)
        }, onError = {
            throwableEvent.postValue(it)
        })
    }

}
