/*
 * Shows a paged list of watch entries of one type, loading each page through the view model and
 * opening a detail screen by id when a row is tapped. The type is stored in the fragment arguments
 * so it is still there when the system recreates the fragment, and onCreate reads it back. A
 * scroll listener shows or hides a back-to-top button and its label, and tapping the button
 * scrolls the container to the top.
 */
package com.velratia.sentiment.ui.watch

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.utils.DensityUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseRecyclerViewFragment
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.watch.adapter.WatchAdapter
import com.velratia.sentiment.ui.watch.model.WatchInfo
import com.velratia.sentiment.ui.watch.viewmodel.WatchViewModel

class WatchListFragment : BaseRecyclerViewFragment<WatchViewModel>() {

    /**
     * Defaults to 1 when the fragment is built without newInstance or without a "watchType"
     * argument.
     */
    var watchType: Int = 1

    companion object {
        fun newInstance(watchType: Int): WatchListFragment {
            val fragment = WatchListFragment()
            fragment.watchType = watchType
            // Setting only the field would lose the value on recreation, while the arguments
            // bundle is kept, which is why onCreate reads it back.
            fragment.arguments = Bundle().apply { putInt("watchType", watchType) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is absent, the current field value is kept as the fallback.
        arguments?.let { watchType = it.getInt("watchType", watchType) }
    }

    override fun initAdapter() {
        mAdapter = WatchAdapter()
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = mAdapter?.getItem(position) as WatchInfo
            // The detail screen receives the entry id under the string key "id", so both sides
            // must use the same key.
            ARouter.getInstance().build(ARouterPath.watchDetail)
                .withString("id", data.id)
                .navigation()
        }
    }

    override fun getData(page: Int) {
        // The base class supplies the page number, and the view model pairs it with this
        // fragment's type.
        viewModel.getWatchList(watchType, page)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        val screenHeight = DensityUtil.getScreenHeight(requireContext())
        // Show the back-to-top button once the list is scrolled past one screen height
        requireView().findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The check is strictly greater, so with a screen height of 1920, scrollY 2000
                // shows the button and scrollY 1920 hides it.
                if (scrollY > screenHeight) {
                    requireView().findViewById<ImageView>(R.id.iv_toTop).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_toTop).visibility = View.GONE
                }
                // The label copies the image's visibility, so this line must run after the branch
                // above has set it.
                requireView().findViewById<View>(R.id.tv_toTop).visibility =
                    requireView().findViewById<ImageView>(R.id.iv_toTop).visibility
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_toTop).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<NestedScrollView>(R.id.nsv)
                    .fullScroll(View.FOCUS_UP);
            }
        })
    }

    override fun setContentId(): Int {
        return R.layout.fragment_watch_list
    }

}
