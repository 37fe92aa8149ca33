/*
 * Shows search results as groups. Each BlueNameResp row shows its name above a nested list of its
 * BlueNameInfo entries. Tapping a nested entry opens the blue name screen with that entry passed
 * as the "curBlueName" object.
 */
package com.velratia.sentiment.ui.mine.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.mine.model.BlueNameResp

class BlueNameSearchAdapter : CommonAdapter<BlueNameResp>(R.layout.item_blue_name_search) {
    override fun convert(holder: BaseViewHolder, item: BlueNameResp) {
        holder.setText(com.meldebex.yuqing.R.id.tv_name,item.name)
        val rvChild = holder.getView<RecyclerView>(R.id.rv_child)
        // A new child adapter and layout manager are built on every bind. A recycled row therefore
        // drops its previous list and shows only this item's entries.
        val childAdapter = BlueNameSearchChildAdapter()
        rvChild.layoutManager = LinearLayoutManager(context)
        rvChild.adapter = childAdapter
        childAdapter.addNewData(item.list)
        // The listener belongs to the child adapter built for this bind, so the position indexes
        // this item's list.
        childAdapter.setOnItemClickListener { adapter, view, position ->
            val blueNameInfo = childAdapter.getItem(position)
            ARouter.getInstance()
                .build(ARouterPath.blueName)
                .withObject("curBlueName",blueNameInfo)
                .navigation()
        }
    }
}
