/*
 * Gives list fragments a shared setup: initViews finds the refresh layout, the list and the load
 * view, has the subclass build mAdapter, then hands all of them to SuperRecyclerViewUtils, which
 * asks back for pages through getData. Results come back on the view model's listEvent and
 * throwableEvent, and initListObserver routes them into requestSuccess or requestFailed.
 * refreshListEvent and both reload buttons start loading again through call().
 */
package com.velratia.sentiment.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.aac.CommonViewModel
import com.bs.base.http.BaseListBean
import com.bs.base.utils.SuperRecyclerViewUtils
import com.bs.base.widget.LoadLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velratia.sentiment.R

abstract class BaseRecyclerViewFragment<VM : CommonViewModel> : BaseFragment<VM>() {

    var refreshLayout: SmartRefreshLayout? = null
    var rvContent: RecyclerView? = null
    var recyclerViewUtils: SuperRecyclerViewUtils? = null
    var mAdapter: BaseQuickAdapter<*, *>? = null
    var loadLayout: LoadLayout? = null

    abstract fun initAdapter()
    abstract fun getData(page: Int) //获取列表数据

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        refreshLayout = view.findViewById(R.id.refresh_layout)
        rvContent = view.findViewById(R.id.rv_content)

        loadLayout = view.findViewById(com.bs.base.R.id.load_view)
        // initAdapter must set mAdapter here, before it is attached to the list and passed to
        // SuperRecyclerViewUtils, or both get null.
        initAdapter()
        rvContent?.adapter = mAdapter
        recyclerViewUtils = SuperRecyclerViewUtils(
            requireActivity(),
            rvContent,
            refreshLayout,
            loadLayout,
            mAdapter,
            object : SuperRecyclerViewUtils.CallBack {
                override fun onLoadMore(page: Int) {
                    // getData only starts the request; the result reaches the list through the
                    // view model events observed in initListObserver.
                    getData(page)
                }

                override fun isPaging(): Boolean {
                    return setIsPaging()
                }

                override fun onFinish(page: Int, data: Any?) {

                }

            }
        )

        // Runs after recyclerViewUtils is built, since the default setRecyclerLayoutManager calls
        // through it.
        setRecyclerLayoutManager()

        initListObserver()

        loadLayout?.tvEmptyReLoad?.visibility = View.VISIBLE
        loadLayout?.tvErrorReLoad?.visibility = View.VISIBLE
        loadLayout?.tvEmptyReLoad?.setOnClickListener { recyclerViewUtils?.call() }
        loadLayout?.tvErrorReLoad?.setOnClickListener { recyclerViewUtils?.call() }
        loadLayout?.setBackgroundColor(resources.getColor(R.color.gray_f2))
        loadLayout?.setEmptyRes(R.drawable.ic_empty_def)
        loadLayout?.setErrorRes(R.drawable.ic_empty_def)

        // When setIsAutoLoad returns false, nothing loads until a reload button or
        // refreshListEvent calls call().
        if (setIsAutoLoad()) {
            recyclerViewUtils?.call()
        }
    }

    /**
     * @return 是否进入页面自动加载
     */
    open fun setIsAutoLoad(): Boolean {
        return true
    }

    /**
     * 是否使用分页
     */
    open fun setIsPaging(): Boolean {

        return true
    }


    open fun setRecyclerLayoutManager() {
        recyclerViewUtils?.setRecyclerViewForList(
            requireContext(),
            R.color.gray_f2,
            0
        )
    }


    /**
     * 根据页数请求并处理数据
     */
    open fun requestSuccess(bean: BaseListBean<*>) {
        recyclerViewUtils?.requestSuccess(bean)
    }

    open fun requestFailed(throwable: Throwable) {
        recyclerViewUtils?.requestFailed(throwable)
    }


    open fun initListObserver() {

        viewModel.listEvent.observe(this) {
            requestSuccess(it)
        }

        viewModel.throwableEvent.observe(this) {
            requestFailed(it)
        }

        viewModel.refreshListEvent.observe(this) {
            recyclerViewUtils?.call()
        }
    }


}
