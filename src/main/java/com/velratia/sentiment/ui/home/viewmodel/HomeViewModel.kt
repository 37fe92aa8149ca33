/*
 * Holds the home screen's LiveData: the plan list for a time type, plus hot words, media ranking
 * and trend data for one id. Each loader runs its repository calls inside launchNoLoadToast and
 * posts the results, while the second lambda forwards its throwable to throwableEvent.
 */
package com.velratia.sentiment.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.ui.home.adapter.HotWordInfo
import com.velratia.sentiment.ui.home.model.HomeMediaInfo
import com.velratia.sentiment.ui.home.model.HomeTreedBean
import com.velratia.sentiment.ui.home.repository.HomeRepository
import com.velratia.sentiment.ui.mine.model.PlanListInfo

class HomeViewModel : BaseViewModel() {
    //   当日专题列表
    val planTodayLiveData = MutableLiveData<List<PlanListInfo>>()

    //   热点词
    val hotWordLiveData = MutableLiveData<List<HotWordInfo>>()

    //   媒体排行
    val mediaInfoLiveData = MutableLiveData<List<HomeMediaInfo>>()

    //   舆情态势
    val treedLiveData = MutableLiveData<HomeTreedBean?>()
    /**
     * Fetches the plans for timeType and posts the whole list, replacing whatever list was posted
     * before.
     */
    fun getHomePlan(timeType: Int) {
        launchNoLoadToast({
                              val list = HomeRepository.getHomePlan(timeType)
                              planTodayLiveData.postValue(list)
                          },
                          { throwableEvent.postValue(it) })
    }

    fun getHomeInfo(id: String?, timeType: Int) {
        launchNoLoadToast({
                              // All three requests are started before any await, so they can run
                              // together; results are then posted in a fixed order: hot words,
                              // media, trend.
                              val hotWord = HomeRepository.getHotWord(this, id, timeType)
                              val media = HomeRepository.getMedia(this, id, timeType)
                              val homeTreed = HomeRepository.getHomeTreed(this, id, timeType)

                              // If an earlier await throws, the later LiveData keep their old
                              // values for this call.
                              hotWordLiveData.postValue(hotWord.await().data)
                              mediaInfoLiveData.postValue(media.await().data)
                              treedLiveData.postValue(homeTreed.await().data)
                          },
                          { throwableEvent.postValue(it) })
    }
}
