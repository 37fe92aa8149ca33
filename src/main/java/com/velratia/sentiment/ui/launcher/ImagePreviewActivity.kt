package com.velratia.sentiment.ui.launcher

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.launcher.viewmodel.ImagePreviewViewModel
import com.velratia.sentiment.util.GlideHelper

/**
 * 图片预览：左右滑动查看，点击图片关闭
 */
@Route(path = ARouterPath.imagePreview)
class ImagePreviewActivity : BaseActivity<ImagePreviewViewModel>() {

    //图片地址
    @JvmField
    var images: ArrayList<String>? = null

    //默认显示第几张
    @JvmField
    var curPos: Int = 0

    override fun setContentId(): Int = R.layout.activity_image_preview

    override fun initViews() {
        val list = images ?: arrayListOf()
        val vpImage = findViewById<ViewPager2>(R.id.vp_image)
        val tvIndex = findViewById<TextView>(R.id.tv_index)

        val adapter = object : CommonAdapter<String>(R.layout.item_image_preview) {
            override fun convert(holder: BaseViewHolder, item: String) {
                GlideHelper.loadImage(context, holder.getView<ImageView>(R.id.iv_preview), item)
            }
        }
        adapter.setOnItemClickListener { _, _, _ -> finish() }
        adapter.addNewData(list)
        vpImage.adapter = adapter

        vpImage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tvIndex.text = "${position + 1}/${list.size}"
            }
        })
        if (curPos in list.indices) {
            vpImage.setCurrentItem(curPos, false)
        }
        tvIndex.text = if (list.isEmpty()) "" else "${vpImage.currentItem + 1}/${list.size}"
    }
}
