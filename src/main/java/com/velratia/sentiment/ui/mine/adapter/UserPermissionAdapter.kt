package com.velratia.sentiment.ui.mine.adapter

import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R

/**
 * 账号权限信息列表
 */
class UserPermissionAdapter : CommonAdapter<String>(R.layout.item_user_permission) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)
    }
}
