/*
 * Holds one page of results; SuperRecyclerViewUtils treats a null list as empty.
 */
package com.bs.base.http

/**
 * 分页列表数据
 */
class BaseListBean<T> {
    //总条数
    var total = 0

    //负面条数
    var negativeCount = 0

    var list: List<T>? = null
}
