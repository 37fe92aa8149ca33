package com.velratia.sentiment.ui.mine.adapter

import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R

/**
 * 蓝名单搜索右侧首字母索引
 */
class InitialAdapter : CommonAdapter<String>(R.layout.item_initial) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)
    }
}
