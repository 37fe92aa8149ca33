/*
 * Runs a filtered, paged list query and posts the result to listEvent, with the mutable type field
 * choosing which repository call is made. Date-only bounds are widened to whole-day timestamps
 * before the call. A type outside the handled cases posts null, and the second lambda forwards its
 * throwable to throwableEvent.
 */
package com.velratia.sentiment.ui.home.viewmodel

import com.bs.base.http.BaseListBean
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.ui.home.repository.SearchRepository

class SearchViewModel : BaseViewModel() {
    /**
     * Read inside search to pick the endpoint: 1 general search, 2 or 4 monitor list, 3 warning
     * list, 5 blue name list; any other value, including null, yields a null result.
     */
    var type: Int? = 0
    /**
     * Not every parameter reaches every branch: planId is used only by types 2 and 4, isAllSearch
     * only by type 1, and sourceId and sourceName only by type 5.
     */
    fun search(
        pageNum: Int? = null,
        searchType: Int? = 1,
        searchValue: String? = null,
        filterTimeType: Int? = null,
        filterStartTime: String? = null,
        filterEndTime: String? = null,
        filterFromTypeList: List<Int>? = null,
        filterEmotionType: Int? = null,
        filterSortType: Int? = null,
        filterSimilarType: Int? = null,
        filterRead: Int? = null,
        filterNoise: Int? = null,
        filterWeiboType: Int? = null,
        filterRegionType: String? = null,
        planId: String? = null,
        isAllSearch: Boolean? = false,
        sourceId: String?=null,
        sourceName: String? =null,
    ) {
        // A start date D becomes "D 00:00:00", so the range begins at midnight; a null or empty
        // value passes null instead.
        val st = if (filterStartTime == null || filterStartTime.isEmpty()) {
            null
        } else {
            "$filterStartTime 00:00:00"
        }
        // The end date D becomes "D 23:59:59", so records from the whole final day fall inside the
        // range; null or empty passes null.
        val et = if (filterEndTime == null || filterEndTime.isEmpty()) {
            null
        } else {
            "$filterEndTime 23:59:59"
        }

        launchNoLoadToast({
                              var bean: BaseListBean<*>? = when (type) {
                                  1 -> SearchRepository.search(
                                      pageNum, searchType, searchValue,
                                      filterTimeType, st, et,
                                      filterFromTypeList, filterEmotionType, filterSortType,
                                      filterSimilarType, filterRead, filterNoise, filterWeiboType, filterRegionType, isAllSearch)
                                  // Types 2 and 4 share the monitor list call, which is the only
                                  // branch that takes planId.
                                  2, 4 -> SearchRepository.getMonitorList(
                                      pageNum, planId, searchType, searchValue,
                                      filterTimeType, st, et,
                                      filterFromTypeList, filterEmotionType, filterSortType,
                                      filterSimilarType, filterRead, filterNoise, filterWeiboType, filterRegionType)
                                  3 -> SearchRepository.getWarningList(
                                      pageNum, searchType, searchValue,
                                      filterTimeType, st, et,
                                      filterFromTypeList, filterEmotionType, filterSortType,
                                      filterSimilarType, filterRead, filterNoise, filterWeiboType, filterRegionType)
                                  5 -> {
                                      val response =SearchRepository.getBlueNameList(
                                          pageNum, searchType, searchValue,
                                          filterTimeType, st, et,
                                          filterFromTypeList, filterEmotionType, filterSortType,
                                          filterSimilarType, filterRead, filterNoise, filterWeiboType, filterRegionType,
                                          sourceId,sourceName
                                      )
                                      // The blue name response exposes records rather than list,
                                      // so its total and records are copied into a new
                                      // BaseListBean, giving listEvent the same shape as the other
                                      // branches.
                                      val newBean= BaseListBean<Any>()
                                      newBean.total=response.total
                                      newBean.list=response.records
                                      newBean
                                  }
                                  else -> null
                              }
                              // Null is posted as well, so observers of listEvent must handle a
                              // null bean for unhandled types.
                              listEvent.postValue(bean)
                          },
                          {
                              throwableEvent.postValue(it)
                          })
    }
}
