/*
 * Shows a paged list of article search results. Its behaviour depends on an integer type, and its
 * query comes from a FilterInterface supplied through setFilter. getData forwards the page and
 * every filter value to SearchViewModel.search. The list event observed in initViews then feeds
 * the count listener and the result labels. Tapping an item routes to the article detail screen
 * with the type, the plan id and the item. A back-to-top button appears once the list has scrolled
 * more than one screen height.
 */
package com.velratia.sentiment.ui.home

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.DensityUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseRecyclerViewFragment
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.home.adapter.ArticleAdapter
import com.velratia.sentiment.ui.home.model.ArticleListInfo
import com.velratia.sentiment.ui.home.model.FilterInterface
import com.velratia.sentiment.ui.home.viewmodel.SearchViewModel
import kotlinx.android.synthetic.main.fragment_article_result.*

class ArticleListFragment : BaseRecyclerViewFragment<SearchViewModel>() {

    var mFilter: FilterInterface? = null

    // Defaults to 1; newInstance and onCreate overwrite it from the arguments.
    var type: Int = 1

    override fun initAdapter() {
        mAdapter = ArticleAdapter()
        // Types 1, 2 and 4 turn on keyword display in the adapter; other types keep the adapter's
        // default.
        if (type == 1 || type == 2 || type == 4)
            (mAdapter as ArticleAdapter).isShowKeyWorld = true
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val info = mAdapter?.getItem(i) as ArticleListInfo
            // Passes the whole ArticleListInfo as an object extra, alongside the type, the plan id
            // and the all-search flag.
            ARouter.getInstance().build(ARouterPath.articleDetail)
                .withInt("type", type)
                .withString("schemeId", mFilter?.planId())
                .withObject("listArticleInfo", info)
                .withBoolean("isAllSearch", mFilter?.isAllSearch()!!)
                .navigation()
        }
    }

    override fun getData(page: Int) {
        // If no filter has been set, every argument after page is null.
        viewModel.search(
            page,
            mFilter?.searchType(),
            mFilter?.searchWorld(),
            mFilter?.filterTimeType(),
            mFilter?.filterStartTime(),
            mFilter?.filterEndTime(),
            mFilter?.filterFrom(),
            mFilter?.filterEmotion(),
            mFilter?.fitterSort(),
            mFilter?.filterSame(),
            mFilter?.filterRead(),
            mFilter?.filterNoise(),
            mFilter?.filterWb(),
            mFilter?.filterArea(),
            mFilter?.planId(),
            mFilter?.isAllSearch(),
            mFilter?.getSourceId(),
            mFilter?.getSourceName()
        )
    }

    override fun setContentId(): Int {
        return R.layout.fragment_article_result
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        viewModel.type = type


        viewModel.listEvent.observe(this) {
            // The count listener receives the total on every result, whatever the type.
            mCountListener?.invoke(it.total)
            if (type == 1 || type == 4 || type == 5)
                tv_count.text =
                    HtmlCompat.fromHtml(
                        "<font >共找到 </font><font color=\"#2D6AF6\">${it.total}</font><font >条搜索结果</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
            // Only type 4 shows the negative count.
            if (type == 4)
                tv_negativeCount.text =
                    HtmlCompat.fromHtml(
                        "<font >负面：</font><font color=\"#2D6AF6\">${it.negativeCount}</font><font >条</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
        }

        // Uses the same set of types as the count text above, so other types, such as 2, never
        // show the total label.
        tv_count.visibility =
            if (type == 1 || type == 4 || type == 5) View.VISIBLE else View.GONE

        iv_toTop.setOnClickListener {
            rvContent?.smoothScrollToPosition(0)
        }

        val instance = DensityUtil.getScreenHeight(requireContext())

        rvContent?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The button shows only once the estimated offset exceeds one screen height, and
                // the text label mirrors its visibility.
                if (getScollYDistance() > instance) iv_toTop.visibility = View.VISIBLE
                else iv_toTop.visibility = View.GONE
                tv_toTop.visibility = iv_toTop.visibility
                super.onScrolled(recyclerView, dx, dy)
            }
        })

    }

    // Estimates the vertical scroll offset as the first visible position times that item's height,
    // minus its top. For position 3, height 200 and top -50, it returns 650. The estimate assumes
    // every earlier item has the same height.
    fun getScollYDistance(): Int {
        val layoutManager =
            rvContent?.getLayoutManager() as LinearLayoutManager
        val position: Int = layoutManager.findFirstVisibleItemPosition()
        //列表为空时没有可见项
        val firstVisiableChildView: View =
            layoutManager.findViewByPosition(position) ?: return 0
        val itemHeight: Int = firstVisiableChildView.height
        return position * itemHeight - firstVisiableChildView.top
    }


    companion object {
        /**
         * Stores the type both in the field and in the arguments, so onCreate can restore it when
         * the system recreates the fragment.
         */
        fun newInstance(type: Int): ArticleListFragment {
            val fragment = ArticleListFragment()
            fragment.type = type
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { type = it.getInt("type", type) }
    }

    fun setFilter(mFilter: FilterInterface) {
        this.mFilter = mFilter
    }

    override fun setIsAutoLoad(): Boolean {
        return false
    }

    override fun onEventMainThread(messageEvent: MessageEvent) {
        super.onEventMainThread(messageEvent)
        // Only the refreshArticle3 event triggers recyclerViewUtils; other events go only to the
        // base handler.
        if (messageEvent.msgType == EventId.refreshArticle3) recyclerViewUtils?.call()
    }

    var mCountListener: ((Int) -> Unit)? = null

    fun setCountListener(lis: (Int) -> Unit) {
        mCountListener = lis
    }
}
