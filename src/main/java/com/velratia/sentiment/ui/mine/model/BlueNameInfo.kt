package com.velratia.sentiment.ui.mine.model

class BlueNameInfo {
    //蓝名单id
    var sourceId: String? = null

    //蓝名单名称
    var source: String? = null
}
