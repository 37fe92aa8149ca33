/*
 * Integer ids that tag dispatched events; each value is distinct so receivers can tell events
 * apart.
 */
package com.velratia.sentiment.config

//事件分发的ID
object EventId {

    const val loginSuccess = 100

    const val loginOut = 101

    /**
     * General time choice; the search, warning and monitor screens have their own ids below.
     */
    const val chooseTime = 102

    const val edit_ = 103

    const val chooseWarningFrom = 104

    const val refreshPlanList = 105

    const val chooseEmotionFrom = 106

    //选择时间-搜索
    const val chooseTimeSearch = 107

    //选择时间-预警
    const val chooseTimeWarning = 108


    //刷新文章列表
    const val refreshArticle3 = 109

    //选择时间-监测
    const val chooseTimeMonitor = 996
}
