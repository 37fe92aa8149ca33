/*
 * Binds one square thumbnail in the article image grid. The side length is the screen width minus
 * 78 dp, divided by three, and the URL is then loaded into the view with GlideHelper.
 */
package com.velratia.sentiment.ui.home.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.bs.base.base.CommonAdapter
import com.bs.base.utils.DensityUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.util.GlideHelper

class ArticleImageAdapter : CommonAdapter<String>(R.layout.item_article_image) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(com.meldebex.yuqing.R.id.iv_content)
        val padding = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 78f)
        //根据列数算宽度
        val width = padding / 3
        val params = imageView.layoutParams
        params.height = width
        params.width = width
        imageView.layoutParams = params
        GlideHelper.loadImage(context, imageView, item)
    }
}
