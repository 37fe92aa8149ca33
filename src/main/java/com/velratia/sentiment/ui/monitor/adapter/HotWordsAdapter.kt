/*
 * Binds each RegionInfo into an item_hot_words row, putting classify in tv_name and value in
 * tv_value.
 */
package com.velratia.sentiment.ui.monitor.adapter

import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.monitor.model.RegionInfo

class HotWordsAdapter : CommonAdapter<RegionInfo>(R.layout.item_hot_words) {
    override fun convert(holder: BaseViewHolder, item: RegionInfo) {
        holder.setText(R.id.tv_name, item.classify)
            .setText(R.id.tv_value, item.value)
    }
}
