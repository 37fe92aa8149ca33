/*
 * Keys under which SPUtil stores settings, login data and the two search histories.
 */
package com.velratia.sentiment.config

object SPKeys {

    //是否同意了协议
    const val isAgree = "sp_agree"

    //userID
    const val userId = "sp_userID"

    //token
    const val token = "sp_token"

    //剩余字数
    const val userWordNum="sp_userWordNum"

    //默认地域
    const val areaDef="sp_area_def"

    //默认全网，微信
    const val fastSearch="sp_fastSearch"

    /**
     * Home and monitor searches keep separate histories under separate keys.
     */
    const val searchHistoryHome="sp_search_history_home"

    const val searchHistoryMonitor="sp_search_history_monitor"

}
