package com.velratia.sentiment.ui.mine.model

/**
 * Every field is nullable and starts null. schemeType is an Int here but a String in PlanListInfo,
 * so values need conversion between the two.
 */
class PlanDetailInfo {
    //id
    var id: String? = null

    //排除词
    var excludeWord: String? = null

    //匹配词
    var matchWord: String? = null

    //用户id
    var userId: String? = null

    //收藏id
    var collectionId: String? = null

    //方案名称
    var schemeName: String? = null

    //主体间关系
    var characterRelation: String? = null

    //事件词
    var eventWord: String? = null

    //事件词间关系
    var eventRelation: String? = null

    //地域词
    var regionWord: String? = null

    //方案类型
    var schemeType: Int? = null

    //地域词间关系
    var regionRelation: String? = null

    //主体词
    var characterWord: String? = null

    //收藏方案名称
    var collectionName: String? = null

}
