package com.velratia.sentiment.ui.watch.model

/**
 * 舆情观察轮播图
 */
class BannerInfo {
    //轮播详情id
    var id: String? = null

    //标题
    var title: String? = null

    //图片地址
    var imgUrl: String? = null
}
