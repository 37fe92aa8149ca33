/*
 * Renders each information-source option as a chip whose look follows its selection flag. convert
 * first sets the name, then applies either the highlighted set (light blue background, theme-blue
 * text, visible tip icon) or the plain set (grey background, default text colour, hidden icon).
 */
package com.velratia.sentiment.ui.warning.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.warning.model.WarningFromInfo

class WarningFromAdapter : CommonAdapter<WarningFromInfo>(R.layout.item_warning_from) {

    override fun convert(holder: BaseViewHolder, item: WarningFromInfo) {
        holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name).text = item.name
        // Both branches set all three properties because RecyclerView reuses holders and a stale
        // selected style would otherwise carry over. A null isChoose is treated as unselected, the
        // same as false.
        if (item.isChoose == true) {
            holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name)
                .setBackgroundResource(R.drawable.round_e7f1ff_4dp_1234)
            holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name)
                .setTextColor(context.resources.getColor(R.color.blue_them))
            holder.getView<ImageView>(R.id.iv_tip).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name)
                .setBackgroundResource(R.drawable.round_grey_f5_4dp_1234)
            holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name)
                .setTextColor(context.resources.getColor(R.color.defTextColor))
            holder.getView<ImageView>(R.id.iv_tip).visibility = View.GONE
        }
    }

}
