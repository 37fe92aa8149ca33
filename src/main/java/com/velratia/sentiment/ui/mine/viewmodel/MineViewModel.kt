/*
 * Loads the account, stores its user id and scheme word count through SPUtil, then posts the user
 * to userInfoLiveData; errors go to throwableEvent. addFeedBack checks the text, submits it, shows
 * a success toast and posts true to finishEvent.
 */
package com.velratia.sentiment.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bs.base.utils.SPUtil
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.config.SPKeys
import com.velratia.sentiment.ui.mine.model.UserInfo
import com.velratia.sentiment.ui.mine.repository.MineRepository

class MineViewModel : BaseViewModel() {

    val userInfoLiveData: MutableLiveData<UserInfo> = MutableLiveData()

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        launchNoLoadToast(block = {
            val accountResponse = MineRepository.getAccountInfo()

            SPUtil.putString(SPKeys.userId, accountResponse.user?.id)
            var schemeWordNum =
                if (accountResponse.settings?.schemeWordNum.isNullOrEmpty()) 0 else accountResponse.settings?.schemeWordNum?.toInt()!!
            SPUtil.putInt(SPKeys.userWordNum, schemeWordNum)
            userInfoLiveData.postValue(accountResponse.user)
        }, onError = {
            throwableEvent.postValue(it)
        })
    }

    /**
     * 反馈意见
     */
    fun addFeedBack(content: String) {
        // Empty content is rejected before any request is made, but text made only of spaces still
        // passes.
        if (content.isEmpty()) {
            toastError("请输入意见和建议")
            return
        }
        launchLoad(loadLingText = "", block = {
            MineRepository.addFeedback(content)
            toastSuccess("添加成功")
            finishEvent.postValue(true)
        })
    }

}
