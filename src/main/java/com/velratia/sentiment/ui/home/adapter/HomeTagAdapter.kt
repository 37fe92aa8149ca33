/*
 * Shows each PlanListInfo's schemeName as a tag and marks as selected the tag whose adapter
 * position equals the curPos kept by CommonAdapter.
 */
package com.velratia.sentiment.ui.home.adapter

import android.widget.TextView
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.mine.model.PlanListInfo

class HomeTagAdapter : CommonAdapter<PlanListInfo>(R.layout.item_home_tag) {

    override fun convert(holder: BaseViewHolder, item: PlanListInfo) {
        holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name).isSelected = holder.adapterPosition == curPos
        holder.setText(com.meldebex.yuqing.R.id.tv_name, item.schemeName)
    }
}
