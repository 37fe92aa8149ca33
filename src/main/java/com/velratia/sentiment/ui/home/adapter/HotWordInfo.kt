package com.velratia.sentiment.ui.home.adapter

/**
 * 热点词（词云）
 */
class HotWordInfo {
    var name: String? = null
}
