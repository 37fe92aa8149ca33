/*
 * Wraps the app's HTTP endpoints for article search, monitor scheme results, warnings, source
 * articles, article details, emotion edits and collection folders as suspend functions. Each
 * function builds a request with postRequest or getRequest, adds named parameters with add,
 * converts the reply with toBaseResp to the expected type, and suspends on await until it arrives.
 * The object holds no state, so its calls are independent and may run in any order. Every list
 * call fixes pageSize at 20 and passes the caller's pageNum through unchanged, so the caller
 * drives paging.
 */
package com.velratia.sentiment.ui.home.repository

import com.bs.base.http.BaseListBean
import com.bs.base.http.BaseResp
import com.velratia.sentiment.config.getRequest
import com.velratia.sentiment.config.postRequest
import com.velratia.sentiment.config.toBaseResp
import com.velratia.sentiment.config.getUserID
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.home.model.FolderListInfo
import com.velratia.sentiment.ui.mine.model.BlueNameArticleListResp

/**
 * Stateless singleton; callers must invoke its functions from a coroutine because each one
 * suspends.
 */
object SearchRepository {

    /**
     * Returns the list bean itself rather than a BaseResp wrapper, unlike the detail and source
     * calls below.
     */
    suspend fun search(
        pageNum: Int?,
        searchType: Int?,
        searchValue: String?,
        filterTimeType: Int?,
        filterStartTime: String?,
        filterEndTime: String?,
        filterFromTypeList: List<Int>?,
        filterEmotionType: Int?,
        filterSortType: Int?,
        filterSimilarType: Int?,
        filterRead: Int?,
        filterNoise: Int?,
        filterWeiboType: Int?,
        filterRegionType: String?,
        isAllSearch: Boolean?
    ): BaseListBean<ArticleListInfo> {
        // Only isAllSearch == true selects the allresult endpoint; false and null both fall to
        // result. With isAllSearch = true this call sends exactly what searchAll sends.
        return postRequest(if (isAllSearch == true) "/app/search/allresult" else "/app/search/result", true)
            .add("pageNum", pageNum)
            .add("searchType", searchType)
            .add("searchValue", searchValue)
            .add("filterTimeType", filterTimeType)
            .add("filterStartTime", filterStartTime)
            .add("filterEndTime", filterEndTime)
            .add("filterFromTypeList", filterFromTypeList)
            .add("filterEmotionType", filterEmotionType)
            .add("filterSortType", filterSortType)
            .add("filterSimilarType", filterSimilarType)
            .add("filterRead", filterRead)
            .add("filterNoise", filterNoise)
            .add("filterWeiboType", filterWeiboType)
            .add("filterRegionType", filterRegionType)
            .add("pageSize", 20)
            .toBaseResp<BaseListBean<ArticleListInfo>>()
            .await()
    }

    /**
     * Same parameters and body as search with isAllSearch = true, kept as a separate entry point
     * that always hits allresult.
     */
    suspend fun searchAll(
        pageNum: Int?,
        searchType: Int?,
        searchValue: String?,
        filterTimeType: Int?,
        filterStartTime: String?,
        filterEndTime: String?,
        filterFromTypeList: List<Int>?,
        filterEmotionType: Int?,
        filterSortType: Int?,
        filterSimilarType: Int?,
        filterRead: Int?,
        filterNoise: Int?,
        filterWeiboType: Int?,
        filterRegionType: String?
    ): BaseListBean<ArticleListInfo> {
        // Page size is fixed at 20, so page 3 covers items 41 to 60 if the server counts pages
        // from 1.
        return postRequest("/app/search/allresult", true)
            .add("pageNum", pageNum)
            .add("searchType", searchType)
            .add("searchValue", searchValue)
            .add("filterTimeType", filterTimeType)
            .add("filterStartTime", filterStartTime)
            .add("filterEndTime", filterEndTime)
            .add("filterFromTypeList", filterFromTypeList)
            .add("filterEmotionType", filterEmotionType)
            .add("filterSortType", filterSortType)
            .add("filterSimilarType", filterSimilarType)
            .add("filterRead", filterRead)
            .add("filterNoise", filterNoise)
            .add("filterWeiboType", filterWeiboType)
            .add("filterRegionType", filterRegionType)
            .add("pageSize", 20)
            .toBaseResp<BaseListBean<ArticleListInfo>>()
            .await()
    }

    /**
     * Takes the search filters plus an id, which is sent first so the results come from that
     * scheme.
     */
    suspend fun getMonitorList(
        pageNum: Int?,
        id: String?,
        searchType: Int?,
        searchValue: String?,
        filterTimeType: Int?,
        filterStartTime: String?,
        filterEndTime: String?,
        filterFromTypeList: List<Int>?,
        filterEmotionType: Int?,
        filterSortType: Int?,
        filterSimilarType: Int?,
        filterRead: Int?,
        filterNoise: Int?,
        filterWeiboType: Int?,
        filterRegionType: String?
    ): BaseListBean<ArticleListInfo> {
        // This path has no leading slash, while the search paths above do.
        return postRequest("app/scheme/result", true)
            .add("id", id)
            .add("pageNum", pageNum)
            .add("searchType", searchType)
            .add("searchValue", searchValue)
            .add("filterTimeType", filterTimeType)
            .add("filterStartTime", filterStartTime)
            .add("filterEndTime", filterEndTime)
            .add("filterFromTypeList", filterFromTypeList)
            .add("filterEmotionType", filterEmotionType)
            .add("filterSortType", filterSortType)
            .add("filterSimilarType", filterSimilarType)
            .add("filterRead", filterRead)
            .add("filterNoise", filterNoise)
            .add("filterWeiboType", filterWeiboType)
            .add("filterRegionType", filterRegionType)
            .add("pageSize", 20)
            .toBaseResp<BaseListBean<ArticleListInfo>>()
            .await()
    }

    /**
     * Accepts the full filter set so its signature matches the other list calls, but only some
     * filters reach the request.
     */
    suspend fun getWarningList(
        pageNum: Int?,
        searchType: Int?,
        searchValue: String?,
        filterTimeType: Int?,
        filterStartTime: String?,
        filterEndTime: String?,
        filterFromTypeList: List<Int>?,
        filterEmotionType: Int?,
        filterSortType: Int?,
        filterSimilarType: Int?,
        filterRead: Int?,
        filterNoise: Int?,
        filterWeiboType: Int?,
        filterRegionType: String?
    ): BaseListBean<ArticleListInfo> {
        // searchType, filterSimilarType, filterRead, filterNoise, filterWeiboType and
        // filterRegionType are not sent, and filterSortType goes out under the key sortBy instead
        // of filterSortType.
        return postRequest("app/warn/list", true)
            .add("pageNum", pageNum)
            .add("searchValue", searchValue)
            .add("filterTimeType", filterTimeType)
            .add("filterStartTime", filterStartTime)
            .add("filterEndTime", filterEndTime)
            .add("filterFromTypeList", filterFromTypeList)
            .add("filterEmotionType", filterEmotionType)
            .add("sortBy", filterSortType)
            .add("pageSize", 20)
            .toBaseResp<BaseListBean<ArticleListInfo>>()
            .await()
    }

    /**
     * sourceId and source default to null, so existing callers that pass only the shared filters
     * still compile.
     */
    suspend fun getBlueNameList(
        pageNum: Int?,
        searchType: Int?,
        searchValue: String?,
        filterTimeType: Int?,
        filterStartTime: String?,
        filterEndTime: String?,
        filterFromTypeList: List<Int>?,
        filterEmotionType: Int?,
        filterSortType: Int?,
        filterSimilarType: Int?,
        filterRead: Int?,
        filterNoise: Int?,
        filterWeiboType: Int?,
        filterRegionType: String?,
        sourceId: String? = null,
        source: String? = null,
    ): BlueNameArticleListResp {
        // searchType and searchValue are accepted but never added. Unlike the other list calls,
        // the reply is parsed as BaseResp and its data field is returned.
        return postRequest("/app/source/result", true)
            .add("pageNum", pageNum)
            .add("filterTimeType", filterTimeType)
            .add("filterStartTime", filterStartTime)
            .add("filterEndTime", filterEndTime)
            .add("filterFromTypeList", filterFromTypeList)
            .add("filterEmotionType", filterEmotionType)
            .add("filterSortType", filterSortType)
            .add("filterSimilarType", filterSimilarType)
            .add("filterRead", filterRead)
            .add("filterNoise", filterNoise)
            .add("filterWeiboType", filterWeiboType)
            .add("filterRegionType", filterRegionType)
            .add("pageSize", 20)
            .add("sourceId", sourceId)
            .add("source", source)
            .toBaseResp<BaseResp<BlueNameArticleListResp>>()
            .await()
            .data
    }

    /**
     * Returns the data field of the reply, so callers receive the article without the response
     * wrapper.
     */
    suspend fun getArticleDetail(rowKey: String?, publishTime: String?, schemeId: String?): ArticleListInfo {
        // schemeId goes out as a list: null or "" sends null, and "abc" becomes the one-element
        // list ["abc"].
        return postRequest("app/article/info", true)
            .add("rowKey", rowKey)
            .add("publishTime", publishTime)
            .add("schemeId", if (schemeId.isNullOrEmpty()) null else arrayListOf(schemeId))
            .toBaseResp<BaseResp<ArticleListInfo>>()
            .await()
            .data
    }

    /**
     * Same request shape as getArticleDetail, pointed at the source article endpoint.
     */
    suspend fun getBlueNameArticleDetail(rowKey: String?, publishTime: String?, schemeId: String?): ArticleListInfo {
        // Uses the same schemeId rule: empty becomes null, and any other value becomes a
        // one-element list.
        return postRequest("app/source/article/info", true)
            .add("rowKey", rowKey)
            .add("publishTime", publishTime)
            .add("schemeId", if (schemeId.isNullOrEmpty()) null else arrayListOf(schemeId))
            .toBaseResp<BaseResp<ArticleListInfo>>()
            .await()
            .data
    }

    /**
     * Returns nothing. The caller learns only whether await completed or threw.
     */
    suspend fun setEmotion(rowKey: String?, publishTime: String?, emotion: Int?) {
        // The reply is parsed as BaseResp<Any>, and its content is discarded.
        postRequest("app/article/modify/emotion", true)
            .add("rowKey", rowKey)
            .add("publishTime", publishTime)
            .add("emotion", emotion)
            .toBaseResp<BaseResp<Any>>()
            .await()
    }

    /**
     * Saves the article into the given folder by sending it as the single entry of collectList.
     */
    suspend fun collection(folderId: String?, info: ArticleListInfo?) {
        // info!! throws NullPointerException when info is null, so the request is never awaited.
        postRequest("app/collect/add", true)
            .add("folderId", folderId)
            .add("collectList", arrayListOf(info!!))
            .toBaseResp<Any>()
            .await()
    }

    /**
     * Reads folders for the current user, whose id comes from getUserID and is placed in the path
     * rather than the body.
     */
    suspend fun getFolderList(): List<FolderListInfo> {
        // A GET request with no body, so the id in the path is the only input.
        return getRequest("app/folder/list/${getUserID()}", true)
            .toBaseResp<BaseResp<List<FolderListInfo>>>()
            .await()
            .data
    }

    /**
     * Sends the id as the last path segment and ignores the reply's content.
     */
    suspend fun cancelCollection(id: String?) {
        getRequest("app/collect/del/$id", true)
            .toBaseResp<Any>()
            .await()
    }

    /**
     * Mirrors cancelCollection against the warning endpoint, with the id in the path and the
     * result discarded.
     */
    suspend fun deleteWarning(id: String?) {
        getRequest("app/warn/del/$id", true)
            .toBaseResp<Any>()
            .await()
    }
}
