/*
 * Fetches name data from MineRepository for observers. getInitBlueName posts the initial list to
 * initNameList. getBlueNameList, optionally filtered by key, posts a reordered list to
 * nameLiveData. Both run inside the base-class launch helpers and pass no error handler of their
 * own.
 */
package com.velratia.sentiment.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.ui.mine.model.BlueNameInfo
import com.velratia.sentiment.ui.mine.model.BlueNameResp
import com.velratia.sentiment.ui.mine.repository.MineRepository

class BlueNameViewModel : BaseViewModel() {

    val nameLiveData: MutableLiveData<List<BlueNameResp>> = MutableLiveData()

    val initNameList: MutableLiveData<List<BlueNameInfo>> = MutableLiveData()

    /**
     * 获取初始化的名称数据列表
     */
    fun getInitBlueName() {
        launchLoad(loadLingText = "", block = {
            val nameList = MineRepository.getInitBlueName()
            initNameList.postValue(nameList)
        })
    }

    /**
     * 获取名称列表数据
     */
    fun getBlueNameList(key: String? = null) {
        launchNoLoadToast(block = {
            val responseData = MineRepository.getBlueNameList(key)

            val nameList = mutableListOf<BlueNameResp>()
            val otherNameBean = responseData.data.findLast { "other" == it.name }

            //将other数据的name更改为#，并最后添加到名单末尾
            responseData.data.forEach {
                if ("other" != it.name) {
                    nameList.add(it)
                }
            }
            otherNameBean?.let {
                // Renames the response object in place, so [a, other, b] ends up as [a, b, #].
                it.name = "#"
                nameList.add(it)
            }

            nameLiveData.postValue(nameList)
        })
    }

}
