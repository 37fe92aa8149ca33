/*
 * Shows one monitoring plan's article list with a filter bar, a result counter and buttons that
 * open other screens for the same plan. initViews first styles the counter and wires the buttons,
 * then sets up a child ArticleListFragment, either created or reused from the child
 * FragmentManager. The list is given a FilterInterface whose getters read the FilterView on each
 * call, so every reload uses the filter as it is at that moment. lazyInit starts the first load
 * one second later, and the filter bar's refresh callback reloads the list.
 */
package com.velratia.sentiment.ui.monitor

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.home.ArticleListFragment
import com.velratia.sentiment.ui.home.model.FilterInfo
import com.velratia.sentiment.ui.home.model.FilterInterface
import com.velratia.sentiment.ui.home.view.FilterView
import com.velratia.sentiment.ui.monitor.viewmodel.MonitorViewModel

class MonitorItemFragment : BaseFragment<MonitorViewModel>() {
    /**
     * planId, planName and mTab are set by newInstance and then set again from arguments in
     * onCreate, so they still hold after the system recreates the fragment.
     */
    var planId: String? = null
    var planName: String? = null
    var mTab : Int = 0
    var articleListFragment : ArticleListFragment ?= null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initClick()
        initFilter()
    }

    private fun initFilter() {
        //视图重建时子FragmentManager已恢复原列表，沿用它而不再叠加一个
        val restored = childFragmentManager.findFragmentById(com.meldebex.yuqing.R.id.fl_search) as? ArticleListFragment
        // The list keeps one instance whether reused or new; both paths get the count listener and
        // the filter below.
        articleListFragment = restored ?: ArticleListFragment.newInstance(2)
        articleListFragment?.let {
            // Each count the list reports is written into tv_dataCount, whose font was set in
            // initClick.
            it.setCountListener { count ->
                requireView().findViewById<TextView>(R.id.tv_dataCount).text = count.toString()
            }
        }
        // The list is added only when nothing was restored, so the container never holds two list
        // fragments.
        if (restored == null) childFragmentManager.beginTransaction().add(com.meldebex.yuqing.R.id.fl_search, articleListFragment!!)
                .commitAllowingStateLoss()
        // Filter setup runs again after every view rebuild, so a restored list gets a new filter
        // object bound to the current view.
        articleListFragment?.setFilter(getFilterInfo())

        requireView().findViewById<FilterView>(R.id.fv_search).apply {
            setFilterType(2)
            onRefresh {
                articleListFragment?.recyclerViewUtils?.call()
            }
            // The time id is offset by the tab index, so each tab gets its own id, e.g. tab 2
            // gives EventId.chooseTimeMonitor + 2.
            setTimeRespID(mTab + EventId.chooseTimeMonitor)
        }
    }

    /**
     * Every getter looks up fv_search when it is called rather than copying values now, so the
     * list always sees the current selection; the view must exist when the list calls them.
     */
    private fun getFilterInfo(): FilterInterface {
        return object : FilterInterface {
            override fun filterTimeType(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).filterTimeType
            }

            override fun filterStartTime(): String? {
                return requireView().findViewById<FilterView>(R.id.fv_search).startTime
            }

            override fun filterEndTime(): String? {
                return requireView().findViewById<FilterView>(R.id.fv_search).endTime
            }

            override fun filterFrom(): List<Int>? {
                return requireView().findViewById<FilterView>(R.id.fv_search).fromTypeID
            }

            override fun filterEmotion(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).emotion
            }

            override fun fitterSort(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).sort
            }

            override fun filterSame(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).same
            }

            override fun filterRead(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).read
            }

            override fun filterNoise(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).noise
            }

            override fun filterWb(): Int? {
                return requireView().findViewById<FilterView>(R.id.fv_search).wb
            }

            override fun filterArea(): String? {
                return requireView().findViewById<FilterView>(R.id.fv_search).area
            }

            /**
             * Only these two values are fixed, and the plan id comes from the fragment field;
             * everything else comes from the filter bar.
             */
            override fun searchType(): Int? {
                return 1
            }

            override fun searchWorld(): String? {
                return null
            }

            override fun planId(): String? {
                return planId
            }
        }
    }

    override fun lazyInit(view: View?, savedInstanceState: Bundle?) {
        super.lazyInit(view, savedInstanceState)
        // The first load runs one second after lazy init through the container view's handler; if
        // the list is still null, nothing loads.
        requireView().findViewById<FrameLayout>(R.id.fl_search).postDelayed({
            articleListFragment?.recyclerViewUtils?.call()
        },1000)
    }

    private fun initClick() {
        // Only the typeface is changed here; the number itself is filled in later by the list's
        // count listener.
        setNumberText(requireActivity(), requireView().findViewById(R.id.tv_dataCount))
        requireView().findViewById<TextView>(R.id.tv_dataName).text = planName + "共检索数据"
        // Warning settings receive the plan under the key "id", while data analysis and search use
        // "planId".
        requireView().findViewById<ImageView>(R.id.iv_warn_setting).setOnClickListener {
            ARouter.getInstance().build(ARouterPath.warningSetting)
                    .withString("id", planId)
                    .navigation()
        }
        requireView().findViewById<ImageView>(R.id.iv_dataAnalyse).setOnClickListener {
            // Data analysis gets the plan and the current time type; the time type must be set, or
            // the !! throws when the button is tapped.
            ARouter.getInstance().build(ARouterPath.dataAnalyse)
                    .withString("planId", planId)
                    .withInt("timeType", requireView().findViewById<FilterView>(R.id.fv_search).filterTimeType!!)
                    .navigation()
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            ARouter.getInstance().build(ARouterPath.search).withInt("type", 4).withObject("filterInfo",
                    FilterInfo().apply {
                        this.planId = this@MonitorItemFragment.planId
                        filterTimeType = requireView().findViewById<FilterView>(R.id.fv_search).filterTimeType
                        filterStartTime = requireView().findViewById<FilterView>(R.id.fv_search).startTime
                        filterEndTime = requireView().findViewById<FilterView>(R.id.fv_search).endTime
                        // toMutableList gives the snapshot its own list copy of the sources.
                        filterFrom = requireView().findViewById<FilterView>(R.id.fv_search).fromTypeID.toMutableList()
                        filterEmotion = requireView().findViewById<FilterView>(R.id.fv_search).emotion
                        fitterSort = requireView().findViewById<FilterView>(R.id.fv_search).sort
                        filterSame = requireView().findViewById<FilterView>(R.id.fv_search).same
                        filterRead = requireView().findViewById<FilterView>(R.id.fv_search).read
                        filterNoise = requireView().findViewById<FilterView>(R.id.fv_search).noise
                        filterWb = requireView().findViewById<FilterView>(R.id.fv_search).wb
                        filterArea = requireView().findViewById<FilterView>(R.id.fv_search).area
                        searchType = 1
                        searchWorld = null
                    }).navigation()
        }
    }

    /**
     * A new Typeface is loaded from the assets on each call.
     */
    fun setNumberText(activity: Activity, textView: TextView) {
        val mtypeFace: Typeface = Typeface.createFromAsset(activity.assets, "fonts/YouSheBiaoTiHei-2.ttf")
        textView.typeface = mtypeFace
    }

    override fun setContentId(): Int = R.layout.fragment_monitor_item

    companion object {
        fun newInstance(planID: String?, planName: String?, tab: Int): MonitorItemFragment {
            val fragment = MonitorItemFragment()
            fragment.planId = planID
            fragment.planName = planName
            fragment.mTab = tab
            // The same values also go into arguments, because only the Bundle survives when the
            // system recreates the fragment with its no-argument constructor.
            fragment.arguments = Bundle().apply {
                putString("planId", planID)
                putString("planName", planName)
                putInt("tab", tab)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their current values; a missing "tab" reads as 0.
        arguments?.let {
            planId = it.getString("planId")
            planName = it.getString("planName")
            mTab = it.getInt("tab")
        }
    }
}
