/*
 * Models one selectable information-source type with an id, a display name and a mutable selection
 * flag. getFromList supplies the fixed set of options, and dataName exposes the name to ChooseName
 * users.
 */
package com.velratia.sentiment.ui.warning.model

import com.velratia.sentiment.util.ChooseName

class WarningFromInfo(id: Int, name: String) : ChooseName {
    var isChoose: Boolean? = false
    var id: Int? = id
    var name: String? = name

    constructor(id: Int, name: String, isChoose: Boolean) : this(id, name) {
        this.isChoose = isChoose
    }

    companion object {
        const val AllId = 999

        /**
         * Builds a new list on every call, so selections made on one list never leak into another.
         * Ids run 1 to 10, then 99, and end with the AllId entry (999).
         */
        fun getFromList(): List<WarningFromInfo> {
            val list = ArrayList<WarningFromInfo>()
            list.add(WarningFromInfo(1, "新闻"))
            list.add(WarningFromInfo(2, "论坛"))
            list.add(WarningFromInfo(3, "贴吧"))
            list.add(WarningFromInfo(4, "微博"))
            list.add(WarningFromInfo(5, "微信"))
            list.add(WarningFromInfo(6, "博客"))
            list.add(WarningFromInfo(7, "电子报"))
            list.add(WarningFromInfo(8, "视频"))
            list.add(WarningFromInfo(9, "APP"))
            list.add(WarningFromInfo(10, "短视频"))
            list.add(WarningFromInfo(99, "其他"))
            list.add(WarningFromInfo(AllId, "全部"))
            return list
        }
    }

    /**
     * When name is null, toString yields the text "null" instead of throwing.
     */
    override val dataName: String
        get() = name.toString()
}
