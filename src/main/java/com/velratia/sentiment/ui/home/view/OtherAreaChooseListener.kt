/*
 * Handles a pick from the other-area list by marking tvOtherArea and storing the label as the
 * window's area.
 */
package com.velratia.sentiment.ui.home.view

import com.velratia.sentiment.ui.account.model.AreaInfo
import com.velratia.sentiment.ui.home.adapter.FilterMoreAdapter

internal class OtherAreaChooseListener(
    private val window: FilterPopupWindow,
    private val areaAdapter: FilterMoreAdapter
) : (AreaInfo) -> Unit {
    override fun invoke(item: AreaInfo) {
        window.tvOtherArea.setText(item.dictLabel)
        window.tvOtherArea.isSelected = true
        // -1 matches no row, so no preset area stays highlighted.
        areaAdapter.setCurPos(-1)
        areaAdapter.notifyDataSetChanged()
        window.area = item.dictLabel
    }

}
