/*
 * Lists BlueNameInfo entries by their source text and marks the row at curPos as selected so the
 * layout can style it differently.
 */
package com.velratia.sentiment.ui.mine.adapter

import android.widget.TextView
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.mine.model.BlueNameInfo

class BlueNameAdapter : CommonAdapter<BlueNameInfo>(R.layout.item_blue_name) {
    override fun convert(holder: BaseViewHolder, item: BlueNameInfo) {
        val tvName = holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name)
        // Selection is worked out on each bind, so after curPos changes, the affected rows must be
        // bound again to update.
        tvName.isSelected = getItemPosition(item) == curPos
        holder.setText(com.meldebex.yuqing.R.id.tv_name, item.source)
    }

}
