/*
 * Singleton that exposes the app's scheme, account, feedback and source endpoints as suspend
 * functions. Each method builds a GET or POST request with getRequest or postRequest, always
 * passing true, adds form fields, picks a parser from an anonymous BaseRespParser subclass and
 * suspends on await. Some methods return the parsed envelope whole, some return only its data, and
 * the write calls drop the result, so callers see a problem only through what await throws. Calls
 * that send userId read it from getUserID at call time, not when the object is created.
 */
package com.velratia.sentiment.ui.mine.repository

import com.bs.base.http.BaseListBean
import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.config.getRequest
import com.velratia.sentiment.config.postRequest
import com.velratia.sentiment.config.getUserID
import com.velratia.sentiment.ui.home.model.DefResp
import com.velratia.sentiment.ui.mine.model.AccountInfo
import com.velratia.sentiment.ui.mine.model.BlueNameInfo
import com.velratia.sentiment.ui.mine.model.BlueNameResp
import com.velratia.sentiment.ui.mine.model.CollectionInfo
import com.velratia.sentiment.ui.mine.model.PlanDetailInfo
import com.velratia.sentiment.ui.mine.model.PlanListInfo
import rxhttp.toParser

object MineRepository {

    /**
     * The parser targets BaseListBean directly rather than a BaseResp, so the paged list is
     * returned as parsed. Each parser is an anonymous subclass so the full generic type stays
     * visible at runtime through its superclass signature.
     */
    suspend fun getPlanList(pageNum: Int?,pageSize: Int): BaseListBean<PlanListInfo>{
        return postRequest("app/scheme/list",true)
            .add("pageNum",pageNum)
            .add("pageSize",pageSize)
            .add("userId",getUserID())
            .toParser(object : BaseRespParser<BaseListBean<PlanListInfo>>() {}).await()
    }

    /**
     * Unwraps the data field of the BaseResp envelope, so the caller gets a plain list.
     */
    suspend fun getTopPlanList(pageNum: Int?,pageSize: Int): List<PlanListInfo>{
        return getRequest("app/scheme/toplist",true)
            .toParser(object : BaseRespParser<BaseResp<List<PlanListInfo>>>() {}).await().data
    }

    /**
     * The id goes into the URL path rather than the form body. The parsed DefResp envelope is
     * discarded.
     */
    suspend fun deletePlan(id:String?){
        getRequest("app/scheme/del/${id}",true)
            .toParser(object : BaseRespParser<BaseResp<DefResp>>() {}).await()
    }

    /**
     * Posts every field as given, with userId added from getUserID. editPlan below sends the same
     * fields, but with the plan id instead of userId.
     */
    suspend fun addPlan(schemeType: Int?,schemeName:String?,collectionId:String?,
                        regionWord: String?,characterWord: String?, eventWord: String?, excludeWord: String?,matchWord:String?,
                        regionRelation: Int?,characterRelation: Int?, eventRelation: Int?){
        postRequest("app/scheme/add",true)
            .add("userId",getUserID())
            .add("schemeType",schemeType)
            .add("schemeName",schemeName)
            .add("collectionId",collectionId)
            .add("regionWord",regionWord)
            .add("characterWord",characterWord)
            .add("eventWord",eventWord)
            .add("excludeWord",excludeWord)
            .add("matchWord",matchWord)
            .add("regionRelation",regionRelation)
            .add("characterRelation",characterRelation)
            .add("eventRelation",eventRelation)
            .toParser(object : BaseRespParser<BaseResp<DefResp>>() {}).await()
    }

    /**
     * Parsed straight into AccountInfo, with no BaseResp envelope in the parser type.
     */
    suspend fun getAccountInfo():AccountInfo{
        return getRequest("app/getInfo",true)
            .toParser(object : BaseRespParser<AccountInfo>() {}).await()
    }

    /**
     * The response is parsed as Any and ignored, so only completion or a thrown failure matters.
     */
    suspend fun addFeedback(feedbackContent: String?){
        postRequest("app/acct/feedback/add",true)
            .add("userId",getUserID())
            .add("feedbackContent",feedbackContent)
            .toParser(object : BaseRespParser<Any>() {}).await()
    }

    suspend fun getCollection():List<CollectionInfo>{
        return getRequest("app/scheme/collection/list",true)
            .toParser(object : BaseRespParser<BaseResp<List<CollectionInfo>>>() {}).await().data
    }

    /**
     * Keyed by the plan id rather than userId. Unlike addPlan, it parses the response as Any.
     */
    suspend fun editPlan(id:String?,schemeType: Int?,schemeName:String?,collectionId:String?,
                        regionWord: String?,characterWord: String?, eventWord: String?, excludeWord: String?,matchWord:String?,
                        regionRelation: Int?,characterRelation: Int?, eventRelation: Int?){
        postRequest("app/scheme/update",true)
            .add("id",id)
            .add("schemeType",schemeType)
            .add("schemeName",schemeName)
            .add("collectionId",collectionId)
            .add("regionWord",regionWord)
            .add("characterWord",characterWord)
            .add("eventWord",eventWord)
            .add("excludeWord",excludeWord)
            .add("matchWord",matchWord)
            .add("regionRelation",regionRelation)
            .add("characterRelation",characterRelation)
            .add("eventRelation",eventRelation)
            .toParser(object : BaseRespParser<Any>() {}).await()
    }

    /**
     * As in deletePlan, the id is part of the path, and only data is returned.
     */
    suspend fun getPlanDetail(id: String?):PlanDetailInfo{
        return getRequest("app/scheme/instance/${id}",true)
            .toParser(object : BaseRespParser<BaseResp<PlanDetailInfo>>() {}).await().data
    }

    /**
     * Returns the whole envelope, not just data, so the caller can also read its other fields.
     */
    suspend fun getBlueNameList(source: String?):BaseResp<List<BlueNameResp>>{
        return postRequest("app/source/list",true)
            .add("source",source)
            .toParser(object : BaseRespParser<BaseResp<List<BlueNameResp>>>() {}).await()
    }

    /**
     * Posts a fixed source value to a separate init endpoint and returns only the data list.
     */
    suspend fun getInitBlueName():List<BlueNameInfo>{
        return postRequest("app/source/init/list",true)
            .add("source","")
            .toParser(object : BaseRespParser<BaseResp<List<BlueNameInfo>>>() {}).await().data
    }
}
