/*
 * Declares read-only accessors for the same filter and search settings for implementers to supply.
 * isAllSearch defaults to false and the source name and id default to null unless overridden.
 */
package com.velratia.sentiment.ui.home.model

interface FilterInterface {

    fun planId(): String?

    fun filterTimeType(): Int?
    fun filterStartTime(): String?
    fun filterEndTime(): String?
    fun filterFrom(): List<Int>?
    fun filterEmotion(): Int?
    fun fitterSort(): Int?
    fun filterSame(): Int?
    fun filterRead(): Int?
    fun filterNoise(): Int?
    fun filterWb(): Int?
    fun filterArea(): String?

    fun searchType(): Int?
    fun searchWorld(): String?

    fun isAllSearch(): Boolean? = false

    fun getSourceName(): String? = null
    fun getSourceId(): String? = null
}
