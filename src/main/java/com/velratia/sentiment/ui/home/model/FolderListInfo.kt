package com.velratia.sentiment.ui.home.model

import com.velratia.sentiment.util.ChooseName

/**
 * 收藏夹
 */
class FolderListInfo : ChooseName {
    var id: String? = null

    //收藏夹名称
    var name: String? = null

    override val dataName: String
        get() = name ?: ""
}
