package com.velratia.sentiment.ui.home.model

class ArticleListInfo {
    var id: String? = null

    //文章唯一标识
    var rowKey: String? = null

    var title: String? = null

    //摘要
    var summary: String? = null

    //命中关键词，逗号分隔
    var keyword: String? = null

    //站点类型，4微博，5微信
    var siteType: Int? = null

    //作者
    var source: String? = null

    //站点名称
    var siteName: String? = null

    var publishTime: String? = null

    //图片地址
    var picUrls: List<String>? = null

    //原文地址
    var url: String? = null

    //收藏id，空或0为未收藏
    var collectId: String? = null

    //情感：1正面，0中立，-1负面
    var emotion: Int? = null

    //正文（html）
    var contentXml: String? = null
}
