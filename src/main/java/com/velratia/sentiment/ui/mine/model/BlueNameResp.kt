package com.velratia.sentiment.ui.mine.model

class BlueNameResp {
    //首字母，other为其他
    var name: String? = null

    var list: List<BlueNameInfo> = listOf()
}
