/*
 * Binds one article row. The title and summary are plain text or, when isShowKeyWorld is true, get
 * each comma-separated keyword colored. The author and source labels are built from siteType,
 * source and siteName and cut to 8 characters, and the publish time is shown as is. A nested
 * three-column grid shows up to three thumbnails, and tapping one opens the image preview route
 * through ARouter with all of the article's URLs.
 */
package com.velratia.sentiment.ui.home.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.base.CommonAdapter
import com.bs.base.utils.DensityUtil
import com.bs.base.widget.recycler.GridSpacingItemDecoration
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.home.model.ArticleListInfo

class ArticleAdapter : CommonAdapter<ArticleListInfo>(R.layout.item_article_three_img) {

    /**
     * Set by the owner before rows are bound. Setting it triggers no refresh, so rows already on
     * screen keep their old styling until they are bound again.
     */
    var isShowKeyWorld = false
    override fun convert(holder: BaseViewHolder, item: ArticleListInfo) {
        item.let {
            // Each keyword piece is found with indexOf, so only its first occurrence in the title
            // is colored and pieces not found are skipped; for title "abc abc" and keyword "b,z",
            // only index 1 to 2 is colored.
            if (isShowKeyWorld && it.title != null) {
                var span = SpannableString(it.title)
                it.keyword?.split(",")?.forEach {
                    if (item.title!!.indexOf(it) > -1) {
                        span.setSpan(
                            ForegroundColorSpan(Color.parseColor("#d70f20")),
                            item.title!!.indexOf(it),
                            item.title!!.indexOf(it) + it.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                holder.setText(com.bs.base.R.id.tv_title, span)
            } else {
                holder.setText(com.bs.base.R.id.tv_title, it.title)
            }

            // The summary follows the same rule, except that a null or empty keyword string leaves
            // it uncolored instead of being split.
            if (isShowKeyWorld && !item.summary.isNullOrEmpty()) {
                var span = SpannableString(item.summary)
                if (!item.summary.isNullOrEmpty()) {
                    if (!item.keyword.isNullOrEmpty()) {
                        item.keyword!!.split(",").forEach {
                            if (item.summary!!.indexOf(it) > -1) {
                                span.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#d70f20")),
                                    item.summary!!.indexOf(it),
                                    item.summary!!.indexOf(it) + it.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                }
                holder.setText(com.meldebex.yuqing.R.id.tv_content, span)
            } else {
                holder.setText(com.meldebex.yuqing.R.id.tv_content, item.summary)
            }

            // Site type 4 always shows source, type 5 shows source but falls back to siteName when
            // source is null, and any other type shows siteName.
            var author = when (item.siteType) {
                4 -> {
                    "作者：${item.source}"
                }

                5 -> {
                    if (item.source == null) {
                        "作者：${item.siteName}"
                    } else {
                        "作者：${item.source}"
                    }
                }

                else -> {
                    "作者：${item.siteName}"
                }
            }
            // The three-character prefix counts toward the limit, so siteName "ABCDEFG" gives
            // "作者：ABCDEFG" (10 characters), which becomes "作者：ABCDE...".
            if (author.length > 8) {
                author = author.substring(0, 8) + "..."
            }

            var site = "来源：${item.siteName}"
            // The source label uses the same limit, so at most five characters of siteName remain
            // before the ellipsis.
            if (site.length > 8) {
                site = site.substring(0, 8) + "..."
            }

            holder.setText(com.meldebex.yuqing.R.id.tv_author, author)
            holder.setText(com.meldebex.yuqing.R.id.tv_from, site)
            holder.setText(com.meldebex.yuqing.R.id.tv_time, it.publishTime)

            holder.getView<RecyclerView>(R.id.rl_image).apply {
                // Rows are recycled, so each bind sets a new grid manager and a new image adapter.
                // The count check stops spacing decorations from piling up on a reused
                // RecyclerView, and a row with no pictures ends up with an empty adapter rather
                // than stale images.
                layoutManager = GridLayoutManager(this@ArticleAdapter.context, 3, LinearLayoutManager.VERTICAL, false)
                if (itemDecorationCount == 0) addItemDecoration(
                    GridSpacingItemDecoration(
                        3, DensityUtil.dip2px(this@ArticleAdapter.context, 12f), false
                    )
                )
                var mAdapter = ArticleImageAdapter()
                adapter = mAdapter
                it.picUrls?.let {
                    if (it.isNotEmpty()) {
                        // At most three thumbnails are shown; five URLs show only the first three.
                        if (it.size > 3) {
                            mAdapter.addNewData(it.take(3).toMutableList())
                        } else {
                            mAdapter.addNewData(it)
                        }

                        // The preview receives the full URL list, not only the shown three, with
                        // the tapped position as its start index.
                        mAdapter.setOnItemClickListener { adapter, view, position ->
                            //点击预览 使用阿里路由跳转
                            val list = ArrayList<String>()
                            it.forEach { url ->
                                list.add(url)
                            }
                            ARouter.getInstance().build(ARouterPath.imagePreview)
                                .withObject("images", list).withInt("curPos", position).navigation()
                        }
                    }
                }
            }
        }
    }
}
