/*
 * Fetches watch-screen content from WatchRepository inside BaseViewModel's launch helpers and
 * publishes each result to LiveData for the UI to observe. Banner and paged-list requests go
 * through launchNoLoadToast, while the two detail requests go through launchLoad. The paged list
 * is posted to the inherited listEvent rather than to a field of this class.
 */
package com.velratia.sentiment.ui.watch.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.ui.watch.model.BannerInfo
import com.velratia.sentiment.ui.watch.model.WatchInfo
import com.velratia.sentiment.ui.watch.repository.WatchRepository

class WatchViewModel : BaseViewModel() {

    val bannerLiveData = MutableLiveData<List<BannerInfo>>() //轮播图数据
    /**
     * Both getWatchDetail and getBannerDetail post here, so observers cannot tell which request
     * produced a value, and the last one posted wins.
     */
    val detailLiveData = MutableLiveData<WatchInfo>() //清单/文章数据
    /**
     * 轮播图数据
     */
    fun getBanner() {
        launchNoLoadToast({
            val data = WatchRepository.getBanner()
            // postValue may be called from any thread, but if several posts arrive before the main
            // thread runs, only the last value is delivered.
            bannerLiveData.postValue(data)
        })
    }


    /**
     * 清单/文章数据
     * @param watchType 类型
     * @param pageNum 页码
     */
    fun getWatchList(watchType: Int, pageNum: Int) {
        launchNoLoadToast({
            // The list result goes to listEvent from BaseViewModel, so observers of paged lists
            // subscribe there and not to a field declared in this class.
            listEvent.postValue(WatchRepository.getWatchList(watchType, pageNum))
        })
    }


    /**
     *  文章/清单详情
     *  @param id id
     */
    fun getWatchDetail(id: String) {
        launchLoad("") {
            val data = WatchRepository.getWatchDetail(id)
            detailLiveData.postValue(data)
        }
    }
    /**
     *  轮播图详情
     *  @param id id
     */
    fun getBannerDetail(id: String) {
        launchLoad("") {
            val data = WatchRepository.getBannerDetail(id)
            detailLiveData.postValue(data)
        }
    }
}
