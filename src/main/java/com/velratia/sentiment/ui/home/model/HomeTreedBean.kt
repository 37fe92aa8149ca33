/*
 * Groups a score trend series, a day score string and an opinion trend, all nullable.
 */
package com.velratia.sentiment.ui.home.model

class HomeTreedBean {

  var scoreTrend:List<HomeMediaInfo>? = null

  var dayScore: String? = null

  var opinionTrend:OpinionTrend? = null



}
