/*
 * Binds each WatchInfo's title and publish time into the item_watch row, using view ids from the
 * com.meldebex.yuqing R class.
 */
package com.velratia.sentiment.ui.watch.adapter

import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.watch.model.WatchInfo

class WatchAdapter : CommonAdapter<WatchInfo>(R.layout.item_watch) {
    override fun convert(holder: BaseViewHolder, item: WatchInfo) {
        holder.setText(com.meldebex.yuqing.R.id.tv_content, item.title)
        holder.setText(com.meldebex.yuqing.R.id.tv_time, item.publishTime)
    }
}
