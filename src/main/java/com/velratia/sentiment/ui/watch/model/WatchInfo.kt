package com.velratia.sentiment.ui.watch.model

class WatchInfo {
    var id: String? = null

    //标题
    var title: String? = null

    //发布时间
    var publishTime: String? = null

    //正文（html）
    var content: String? = null

    //摘要说明
    var versionDescription: String? = null

    //作者
    var author: String? = null

    //来源
    var watchSrc: String? = null

    //分享链接
    var shareUrl: String? = null
}
