package com.velratia.sentiment.ui.mine.model

class UserSettingInfo {
    //最大登录数，空为不限
    var loginPersonNum: String? = null

    //可建方案数量
    var schemeNum: String? = null

    //方案配词数
    var schemeWordNum: String? = null

    //方案导出数据限制条数
    var dataExportNum: String? = null

    //可建定向监测站点数量
    var directNum: String? = null

    //一次性加入素材库数量
    var addMaterialNum: String? = null

    //素材库总数据量限制
    var totalMaterialNum: String? = null
}
