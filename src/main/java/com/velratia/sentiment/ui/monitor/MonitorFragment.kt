/*
 * Shows the user's monitoring plans as tabs, one MonitorItemFragment per plan, whenever
 * planLiveData emits. A null or empty list shows the load view's empty state instead. The plan
 * icon opens a PlanPopupWindow that is created on the first tap and then kept. Picking an entry in
 * it selects the tab at that index, so popup order, tab order and plan list order must match.
 */
package com.velratia.sentiment.ui.monitor

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bs.base.widget.LoadLayout
import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.ui.monitor.viewmodel.MonitorViewModel
import com.velratia.sentiment.util.BHelper

/**
 * Description: 这是MonitorFragment */
class MonitorFragment : BaseFragment<MonitorViewModel>() {

    /**
     * Rebuilt from scratch on each plan emission; index i in titles and index i in fragments refer
     * to the same plan.
     */
    val titles: MutableList<String> =
        ArrayList()
    val fragments: MutableList<MonitorItemFragment> =
        ArrayList()

    override fun setContentId(): Int = R.layout.fragment_monitor

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        viewModel.getPlan()
        viewModel.planLiveData.observe(this) { planList ->
            if (planList.isNullOrEmpty()) {
                requireView().findViewById<LoadLayout>(R.id.load_view).setBackgroundColor(resources.getColor(R.color.gray_f2))
                requireView().findViewById<LoadLayout>(R.id.load_view).visibility = View.VISIBLE
                requireView().findViewById<LoadLayout>(R.id.load_view).showEmpty("暂无方案")
                requireView().findViewById<LoadLayout>(R.id.load_view).setEmptyRes(R.drawable.ic_empty_def)
            } else {
                requireView().findViewById<LoadLayout>(R.id.load_view).visibility = View.GONE
                titles.clear()
                fragments.clear()
                // The list position is passed to each fragment and matches its tab position.
                for ((index, planInfo) in planList.withIndex()) {
                    titles.add(planInfo.schemeName.toString())
                    val fragment = MonitorItemFragment.newInstance(planInfo.id, planInfo.schemeName, index)
                    fragments.add(fragment)
                }
                BHelper.initTab(requireContext(), requireView().findViewById(R.id.vp_monitor), requireView().findViewById(R.id.tab_monitor), titles, fragments.toMutableList<Fragment>(), childFragmentManager)
                // Only refreshes a popup that already exists; the click handler loads data into a
                // new popup itself.
                planPopupWindow?.setData(planList.toMutableList())
            }
        }
        viewModel.getArea()
        requireView().findViewById<ImageView>(R.id.iv_plan).setOnClickListener {
            val planList = viewModel.planLiveData.value
            // Reads the current value instead of waiting, so a tap before the plans load only
            // shows a toast.
            if (planList.isNullOrEmpty()) {
                toastError("暂无方案")
                return@setOnClickListener
            }
            if (planPopupWindow == null) {
                planPopupWindow = PlanPopupWindow(requireActivity() as AppCompatActivity) {
                    requireView().findViewById<TabLayout>(R.id.tab_monitor).getTabAt(it)?.select()
                }
                viewModel.planLiveData.value?.let { list -> planPopupWindow?.setData(list.toMutableList()) }
            }
            // The same popup is shown on every tap and is given the currently selected tab index.
            planPopupWindow?.showPop(
                requireView().findViewById<TabLayout>(R.id.tab_monitor).selectedTabPosition,
                requireView().findViewById<LinearLayout>(R.id.ll_parent)
            )
        }
    }


    /**
     * Null until the first tap on the plan icon after plans have loaded; after that it is kept for
     * the life of this fragment instance.
     */
    var planPopupWindow: PlanPopupWindow? = null
}
