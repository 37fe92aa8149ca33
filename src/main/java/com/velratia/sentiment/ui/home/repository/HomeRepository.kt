/*
 * Builds the home screen's analysis requests as stateless functions on one shared object. Five of
 * them post an id and a filterTimeType to an endpoint and return a Deferred already started in the
 * caller's scope, so the caller can start several requests together and await each one.
 * getHomePlan instead suspends on a GET and returns the unwrapped data list. Each request passes
 * its expected response type through an anonymous BaseRespParser subclass.
 */
package com.velratia.sentiment.ui.home.repository

import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.config.getRequest
import com.velratia.sentiment.config.postRequest
import com.velratia.sentiment.ui.home.adapter.HotWordInfo
import com.velratia.sentiment.ui.home.model.HomeMediaInfo
import com.velratia.sentiment.ui.home.model.HomeTreedBean
import com.velratia.sentiment.ui.home.model.OpinionTrend
import com.velratia.sentiment.ui.mine.model.PlanListInfo
import com.velratia.sentiment.ui.monitor.model.RegionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import rxhttp.async
import rxhttp.await
import rxhttp.toParser

object HomeRepository {

    /**
     * The anonymous subclass records BaseResp<List<RegionInfo>> in its superclass signature, which
     * the JVM keeps at runtime despite erasure. async(scope) then starts the request in that scope
     * without waiting for it.
     */
    suspend fun getRegion(
        scope: CoroutineScope,
        id: String?,
        timeType: Int?
    ): Deferred<BaseResp<List<RegionInfo>>> =
        postRequest("app/index/analyse/region", true)
            .add("id", id)
            .add("filterTimeType", timeType)
            .toParser(object : BaseRespParser<BaseResp<List<RegionInfo>>>() {})
            .async(scope)

    suspend fun getHomePlan(
        id: Int?
    ): List<PlanListInfo> {
        // The id is placed into the path with a string template, so a null id becomes the text
        // null in the URL. await suspends until the parsed response arrives.
        var result = getRequest("app/index/$id", true)
            .toParser(object : BaseRespParser<BaseResp<List<PlanListInfo>>>() {})
            .await()
        // Only the wrapper's data field is returned, and the other fields of the response are not
        // passed on.
        return result.data
    }

    /**
     * Follows the same pattern as getRegion but posts to the wordcloud endpoint and parses a list
     * of HotWordInfo.
     */
    suspend fun getHotWord(
        scope: CoroutineScope,
        id: String?,
        timeType: Int?
    ): Deferred<BaseResp<List<HotWordInfo>>> =
        postRequest("app/index/analyse/wordcloud", true)
            .add("id", id)
            .add("filterTimeType", timeType)
            .toParser(object : BaseRespParser<BaseResp<List<HotWordInfo>>>() {})
            .async(scope)

    /**
     * Follows the same pattern but targets the media endpoint and parses a list of HomeMediaInfo.
     */
    suspend fun getMedia(
        scope: CoroutineScope,
        id: String?,
        timeType: Int?
    ): Deferred<BaseResp<List<HomeMediaInfo>>> =
        postRequest("app/index/analyse/media", true)
            .add("id", id)
            .add("filterTimeType", timeType)
            .toParser(object : BaseRespParser<BaseResp<List<HomeMediaInfo>>>() {})
            .async(scope)

    /**
     * Posts to app/index/line and parses one HomeTreedBean rather than a list.
     */
    suspend fun getHomeTreed(
        scope: CoroutineScope,
        id: String?,
        timeType: Int?
    ): Deferred<BaseResp<HomeTreedBean>> =
        postRequest("app/index/line", true)
            .add("id", id)
            .add("filterTimeType", timeType)
            .toParser(object : BaseRespParser<BaseResp<HomeTreedBean>>() {})
            .async(scope)

    /**
     * Posts to app/index/analyse/line, not the app/index/line used by getHomeTreed, and parses an
     * OpinionTrend.
     */
    suspend fun getPlanTreed(
        scope: CoroutineScope,
        id: String?,
        timeType: Int?
    ): Deferred<BaseResp<OpinionTrend>> =
        postRequest("app/index/analyse/line", true)
            .add("id", id)
            .add("filterTimeType", timeType)
            .toParser(object : BaseRespParser<BaseResp<OpinionTrend>>() {})
            .async(scope)
}
