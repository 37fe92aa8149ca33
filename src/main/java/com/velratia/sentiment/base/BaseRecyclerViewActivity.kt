package com.velratia.sentiment.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.aac.CommonViewModel
import com.bs.base.utils.SuperRecyclerViewUtils
import com.bs.base.widget.LoadLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velratia.sentiment.R

/**
 * 列表页面基类（BaseRecyclerViewFragment 的 Activity 版），进入页面自动加载、分页
 * 布局需包含 refresh_layout、rv_content、load_view
 */
abstract class BaseRecyclerViewActivity<VM : CommonViewModel> : BaseActivity<VM>() {

    var rvContent: RecyclerView? = null
    var recyclerViewUtils: SuperRecyclerViewUtils? = null
    var mAdapter: BaseQuickAdapter<*, *>? = null

    abstract fun initAdapter()
    abstract fun getData(page: Int) //获取列表数据

    override fun initViews() {
        rvContent = findViewById(R.id.rv_content)
        val loadLayout = findViewById<LoadLayout>(com.bs.base.R.id.load_view)
        initAdapter()
        rvContent?.adapter = mAdapter
        recyclerViewUtils = SuperRecyclerViewUtils(
            this,
            rvContent,
            findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            loadLayout,
            mAdapter,
            object : SuperRecyclerViewUtils.CallBack {
                override fun onLoadMore(page: Int) {
                    getData(page)
                }

                override fun isPaging(): Boolean = true

                override fun onFinish(page: Int, data: Any?) {
                }
            }
        )
        recyclerViewUtils?.setRecyclerViewForList(this, R.color.gray_f2, 0)

        viewModel.listEvent.observe(this) { recyclerViewUtils?.requestSuccess(it) }
        viewModel.throwableEvent.observe(this) { recyclerViewUtils?.requestFailed(it) }
        viewModel.refreshListEvent.observe(this) { recyclerViewUtils?.call() }

        loadLayout?.tvEmptyReLoad?.visibility = View.VISIBLE
        loadLayout?.tvErrorReLoad?.visibility = View.VISIBLE
        loadLayout?.tvEmptyReLoad?.setOnClickListener { recyclerViewUtils?.call() }
        loadLayout?.tvErrorReLoad?.setOnClickListener { recyclerViewUtils?.call() }
        loadLayout?.setBackgroundColor(resources.getColor(R.color.gray_f2))
        loadLayout?.setEmptyRes(R.drawable.ic_empty_def)
        loadLayout?.setErrorRes(R.drawable.ic_empty_def)

        recyclerViewUtils?.call()
    }
}
