/*
 * Wraps the watch HTTP endpoints as suspend functions, each of which builds a request, parses it
 * with a BaseRespParser and awaits the result. The list comes from a POST carrying watchType and
 * pageNum, while banners and the two detail calls use GETs with the id placed in the path.
 */
package com.velratia.sentiment.ui.watch.repository

import com.bs.base.http.BaseListBean
import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.config.getRequest
import com.velratia.sentiment.config.postRequest
import com.velratia.sentiment.ui.watch.model.BannerInfo
import com.velratia.sentiment.ui.watch.model.WatchInfo
import rxhttp.toParser

object WatchRepository {

    suspend fun getBanner(): List<BannerInfo> {
        return getRequest("/app/watch/loop/list", false).toParser(object :
            BaseRespParser<BaseResp<List<BannerInfo>>>() {}).await().data
    }

    /**
     * Returns the parsed list bean as it is, where the other calls return the response's data
     * field.
     */
    suspend fun getWatchList(watchType: Int, pageNum: Int): BaseListBean<WatchInfo> {
        return postRequest("/app/watch/visit/list", false).add("watchType", watchType)
            .add("pageNum", pageNum).toParser(object : BaseRespParser<BaseListBean<WatchInfo>>() {})
            .await()
    }

    suspend fun getWatchDetail(id: String): WatchInfo {
        return getRequest("/app/watch/visit/info/${id}", false).toParser(object :
            BaseRespParser<BaseResp<WatchInfo>>() {}).await().data
    }

    /**
     * Banner details are parsed into the same WatchInfo model as visit details.
     */
    suspend fun getBannerDetail(id: String): WatchInfo {
        return getRequest("/app/watch/loop/info/${id}", false).toParser(object :
            BaseRespParser<BaseResp<WatchInfo>>() {}).await().data
    }
}
