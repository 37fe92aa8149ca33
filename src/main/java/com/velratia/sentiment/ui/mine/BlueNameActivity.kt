/*
 * Shows a horizontal strip of blue-list names above an embedded ArticleListFragment whose query
 * follows the selected name. The names come either from an injected curBlueName (a one-item list,
 * with the search row hidden) or from the view model's getInitBlueName, and both paths arrive
 * through the initNameList observer. Choosing a name stores its sourceId and source in curSourceId
 * and curSourceName, then calls the fragment's recyclerViewUtils.call to reload. The
 * FilterInterface built in getFilterInfo reads those fields and fv_search on each call. initViews
 * creates the fragment in initFilter before it requests or posts the name list.
 */
package com.velratia.sentiment.ui.mine

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.home.ArticleListFragment
import com.velratia.sentiment.ui.home.model.FilterInterface
import com.velratia.sentiment.ui.mine.adapter.BlueNameAdapter
import com.velratia.sentiment.ui.mine.model.BlueNameInfo
import com.velratia.sentiment.ui.mine.viewmodel.BlueNameViewModel
import com.velratia.sentiment.util.CenterLayoutManager
import kotlinx.android.synthetic.main.activity_blue_name.*

/**
 * 蓝名单
 */
@Route(path = ARouterPath.blueName)
class BlueNameActivity : BaseActivity<BlueNameViewModel>() {
    var blueNameAdapter: BlueNameAdapter? = null
    var articleListFragment: ArticleListFragment? = null

    // Assigned by the ARouter injector from the "curBlueName" extra; @JvmField makes it a plain
    // field the injector can set directly.
    @JvmField
    var curBlueName: BlueNameInfo? = null

    // Returned by getSourceId and getSourceName of the filter, so changing these alters the next
    // article load; both stay null until a list or click sets them.
    var curSourceId: String? = null
    var curSourceName: String? = null

    override fun setContentId(): Int = R.layout.activity_blue_name

    override fun initViews() {
        titleView?.setTitleWhite("蓝名单")
        titleView?.setElevation(0f)
        initBlueName()
        initFilter()
        iv_search.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.blueNameSearch).navigation()
        }
        // A passed-in name is posted as a one-item list, so it goes through the same observer and
        // selection logic as a fetched list.
        curBlueName?.let {
            val list = arrayListOf(it)
            viewModel.initNameList.postValue(list)
            rl_search.visibility = View.GONE
        } ?: let {
            viewModel.getInitBlueName()
        }
    }

    fun initBlueName() {
        rv_blueName.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        blueNameAdapter = BlueNameAdapter()
        rv_blueName.adapter = blueNameAdapter
        // A click moves the highlight via curPos, scrolls the name into view, switches the source
        // and reloads the articles.
        blueNameAdapter?.setOnItemClickListener { _, _, i ->
            val curName = blueNameAdapter?.getItem(i)
            blueNameAdapter?.curPos = i
            blueNameAdapter?.notifyDataSetChanged()
            rv_blueName.smoothScrollToPosition(i)
            curSourceId = curName?.sourceId
            curSourceName = curName?.source
            articleListFragment?.recyclerViewUtils?.call()
        }
        // Each new list resets the highlight to the first item; a null or empty list shows an
        // error in the fragment instead of loading articles.
        viewModel.initNameList.observe(this, { list ->
            blueNameAdapter?.curPos = 0
            blueNameAdapter?.addNewData(list)
            if (list.isNullOrEmpty()) {
                articleListFragment?.loadLayout?.showError("未配置蓝名单")
            } else {
                // The first name becomes the selection, matching curPos = 0 set above.
                val curName = list[0]
                curSourceId = curName?.sourceId
                curSourceName = curName?.source
                articleListFragment?.recyclerViewUtils?.call()
            }
        })
    }

    private fun initFilter() {
        articleListFragment = ArticleListFragment.newInstance(5)
        articleListFragment?.setCountListener { }
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_blueName, articleListFragment!!).commitAllowingStateLoss()

        // The filter is handed over once; its methods read fv_search and the current source at
        // each load, so later changes apply without setting it again.
        articleListFragment?.setFilter(getFilterInfo())
        fv_search.setFilterType(2)
        fv_search.onRefresh {
            articleListFragment?.recyclerViewUtils?.call()
        }
        fv_search.setTimeRespID(110)
        // Hides the rl_from row inside the filter view.
        fv_search.findViewById<RelativeLayout>(com.meldebex.yuqing.R.id.rl_from).visibility = View.GONE
        fv_search.setReadV()
    }

    private fun getFilterInfo(): FilterInterface {
        return object : FilterInterface {
            override fun filterTimeType() = fv_search.filterTimeType
            override fun filterStartTime() = fv_search.startTime
            override fun filterEndTime() = fv_search.endTime
            override fun filterFrom() = fv_search.fromTypeID
            override fun filterEmotion() = fv_search.emotion
            override fun fitterSort() = fv_search.sort
            override fun filterSame() = fv_search.same
            override fun filterRead() = fv_search.read
            override fun filterNoise() = fv_search.noise
            override fun filterWb() = fv_search.wb
            override fun filterArea() = fv_search.area
            /**
             * Defers to the interface's default answer.
             */
            override fun isAllSearch(): Boolean? {
                return super.isAllSearch()
            }

            override fun searchType() = 1
            /**
             * Read at each load, so it reflects the most recently selected name.
             */
            override fun getSourceId() = curSourceId
            override fun getSourceName() = curSourceName
            override fun planId(): String? = null
            override fun searchWorld(): String? = null
        }
    }
}
