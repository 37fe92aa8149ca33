package com.velratia.sentiment.ui.mine.model

/**
 * List-row counterpart of PlanDetailInfo with extra filter, sort and audit fields. All are
 * nullable, and only warnSwitch is numeric, so flags like openDirectExclude are strings.
 */
class PlanListInfo {

    var id: String? = null

    //方案类型
    var schemeType: String? = null

    //地域词
    var regionWord: String? = null

    //用户id
    var userId: String? = null

    //收藏id
    var collectionId: String? = null

    //更新时间
    var updateTime: String? = null

    //过滤地域类型
    var filterRegionType: String? = null

    //事件词关系
    var eventRelation: String? = null

    //开启直接排除
    var openDirectExclude: String? = null

    //方案名称
    var schemeName: String? = null

    //创建者
    var createBy: String? = null

    //地域词关系
    var regionRelation: String? = null

    //创建时间
    var createTime: String? = null

    //更新者
    var updateBy: String? = null

    //过滤排序方式
    var filterSortType: String? = null

    //方案表id
    var schemeId: String? = null

    //方案预警开关
    var warnSwitch: Int? = null

    //过滤相似类型
    var filterSimilarType: String? = null

    //过滤时间类型
    var filterTimeType: String? = null

    //主体词关系
    var characterRelation: String? = null

    //方案排序
    var schemeSort: String? = null

}
