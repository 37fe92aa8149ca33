/*
 * Holds four nullable series of HomeMediaInfo entries, for the total, positive, neutral and
 * negative lines, each unset until assigned.
 */
package com.velratia.sentiment.ui.home.model

class OpinionTrend {

    var totalLine:MutableList<HomeMediaInfo> ? = null

    var positiveLine:MutableList<HomeMediaInfo>? = null

    var neutralLine:MutableList<HomeMediaInfo>? = null

    var negativeLine:MutableList<HomeMediaInfo>? = null
}
