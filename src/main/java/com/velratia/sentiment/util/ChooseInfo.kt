package com.velratia.sentiment.util

/**
 * 通用选项：名称与id
 */
class ChooseInfo(var name: String, var id: String? = null) : ChooseName {
    override val dataName: String
        get() = name
}
