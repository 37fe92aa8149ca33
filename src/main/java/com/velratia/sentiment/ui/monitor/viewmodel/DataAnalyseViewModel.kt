/*
 * Loads four analysis datasets (hot words, media, trend and region) for one id and time type, and
 * publishes each through its own LiveData. getData starts all four repository requests before it
 * awaits any of them. It then posts the results in a fixed order, so a slow earlier request also
 * holds back the posting of later results.
 */
package com.velratia.sentiment.ui.monitor.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.ui.home.adapter.HotWordInfo
import com.velratia.sentiment.ui.home.model.HomeMediaInfo
import com.velratia.sentiment.ui.home.model.OpinionTrend
import com.velratia.sentiment.ui.home.repository.HomeRepository
import com.velratia.sentiment.ui.monitor.model.RegionInfo

class DataAnalyseViewModel : BaseViewModel() {


    val hotWordLiveData = MutableLiveData<List<HotWordInfo>>()
    val mediaInfoLiveData = MutableLiveData<List<HomeMediaInfo>>()
    val trendLiveData = MutableLiveData<OpinionTrend>()
    val regionLiveData = MutableLiveData<List<RegionInfo>>()


    fun getData(id:String?,timeType:Int) {
        launchLoad("") {
            // the repository starts each request concurrently and returns its Deferred
            val hotWord = HomeRepository.getHotWord(this, id, timeType)
            val media = HomeRepository.getMedia(this, id, timeType)
            val trend = HomeRepository.getPlanTreed(this, id, timeType)
            val region = HomeRepository.getRegion(this, id, timeType)

            // postValue allows posting from a background thread. If an await throws, none of the
            // posts after it run.
            hotWordLiveData.postValue(hotWord.await().data)
            mediaInfoLiveData.postValue(media.await().data)
            trendLiveData.postValue(trend.await().data)
            regionLiveData.postValue(region.await().data)
        }
    }
}
