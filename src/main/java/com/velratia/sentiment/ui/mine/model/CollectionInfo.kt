package com.velratia.sentiment.ui.mine.model

import com.velratia.sentiment.util.ChooseName

class CollectionInfo : ChooseName {
    var id: String? = null

    //收藏夹名称
    var name: String? = null

    override val dataName: String
        get() = name.toString()
}
