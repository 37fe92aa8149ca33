/*
 * Shows a PopupInfo name in each row and marks the row selected when its adapter position equals
 * curPos from CommonAdapter, so the selector styling follows the current choice once rows are
 * rebound.
 */
package com.velratia.sentiment.ui.home.adapter

import android.widget.TextView
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.home.model.PopupInfo

class FilterMoreAdapter : CommonAdapter<PopupInfo>(R.layout.item_filter_more) {

    override fun convert(holder: BaseViewHolder, item: PopupInfo) {
        holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name).isSelected = holder.adapterPosition == curPos
        holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name).text =
            item.name
    }
}
