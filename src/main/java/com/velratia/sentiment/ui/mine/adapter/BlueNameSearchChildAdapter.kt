/*
 * Shows each BlueNameInfo in the nested search list by its source text. BlueNameSearchAdapter
 * creates each instance and attaches the click handling.
 */
package com.velratia.sentiment.ui.mine.adapter

import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.mine.model.BlueNameInfo

class BlueNameSearchChildAdapter : CommonAdapter<BlueNameInfo>(R.layout.item_blue_name_search_child) {
    override fun convert(holder: BaseViewHolder, item: BlueNameInfo) {
        holder.setText(com.meldebex.yuqing.R.id.tv_name,item.source)
    }
}
