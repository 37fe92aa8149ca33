/*
 * Binds a time-filter row only by toggling the name view's selected state, comparing the row's
 * adapter position with curPos; no text is set from the FilterTimeInfo here.
 */
package com.velratia.sentiment.ui.home.adapter

import android.widget.TextView
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.home.model.FilterTimeInfo

class FilterTimeAdapter : CommonAdapter<FilterTimeInfo>(R.layout.item_filter_time) {

    override fun convert(holder: BaseViewHolder, item: FilterTimeInfo) {
        holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name).isSelected = holder.adapterPosition == curPos
    }
}
