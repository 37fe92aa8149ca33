/*
 * Holds mutable filter and search settings as plain nullable properties, each starting as null so
 * an unset field differs from a chosen value such as zero.
 */
package com.velratia.sentiment.ui.home.model

class FilterInfo {
    var planId: String? = null
    var filterTimeType: Int? = null
    var filterStartTime: String? = null
    var filterEndTime: String? = null
    var filterFrom: MutableList<Int>? = null
    var filterEmotion: Int? = null
    var fitterSort: Int? = null
    var filterSame: Int? = null
    var filterRead: Int? = null
    var filterNoise: Int? = null
    var filterWb: Int? = null
    var filterArea: String? = null
    var searchType: Int? = null
    var searchWorld: String? = null
}
