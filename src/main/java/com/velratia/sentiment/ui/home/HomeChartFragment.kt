/*
 * Shows one plan's charts: a score gauge, a score trend line, an opinion trend with three counts,
 * a media bar chart and a hot-word cloud. The plan id and a callback for the selected time range
 * come in through newInstance. lazyInit calls reFresh, which asks the view model for home data,
 * and the observers registered in initViews fill each chart when its LiveData emits. Only the
 * score trend chart is built here; the other charts are passed to ChartHelper along with the views
 * they fill.
 */
package com.velratia.sentiment.ui.home

import android.app.Dialog
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.moxun.tagcloudlib.view.TagCloudView
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.ui.home.model.HomeMediaInfo
import com.velratia.sentiment.ui.home.repository.ChartHelper
import com.velratia.sentiment.ui.home.view.BarChartInViewPager
import com.velratia.sentiment.ui.home.view.LineChartInViewPager
import com.velratia.sentiment.ui.home.viewmodel.HomeViewModel
import com.velratia.sentiment.util.DialogHelper
import com.velratia.sentiment.weight.CircleProgress
import com.velratia.sentiment.weight.HomeOneMarkerView

class HomeChartFragment : BaseFragment<HomeViewModel>() {
    /**
     * Restored from the arguments in onCreate, so it is still set after the fragment is recreated.
     */
    var planId: String? = null
    /**
     * Only set by newInstance and not stored in the arguments, so it is null after recreation;
     * reFresh then falls back to 1.
     */
    var timeType: HomeFragment.TimeTypeInterface? = null
    /**
     * Built on the first tap of the tips icon and reused on later taps.
     */
    var tipDialog: Dialog? = null

    companion object {
        fun newInstance(
            id: String?,
            timeTypeInterface: HomeFragment.TimeTypeInterface
        ) =
            HomeChartFragment().apply {
                this.planId = id
                this.timeType = timeTypeInterface
                // The id is also put in the bundle so onCreate can read it back when the system
                // recreates the fragment without going through newInstance.
                arguments = Bundle().apply { putString("planId", id) }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { planId = it.getString("planId") }
    }

    override fun setContentId(): Int = R.layout.fragment_home_chart

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Null emissions are ignored. A missing dayScore resets the gauge to 0 rather than leaving
        // an earlier value, while a null trend list leaves its chart as it was.
        viewModel.treedLiveData.observe(this) {
            if (it == null) return@observe
            if (it.dayScore != null) {
                requireView().findViewById<CircleProgress>(R.id.cp_home).setValue(it.dayScore!!.toFloat())
            }
            else
            {
                requireView().findViewById<CircleProgress>(R.id.cp_home).setValue(0f)
            }
            if (it.scoreTrend != null) {
                initScoreTrend(it.scoreTrend!!.toMutableList())
            }
            if (it.opinionTrend != null) {
                ChartHelper.initThreeLineChart(
                    requireContext(),
                    requireView().findViewById<LineChartInViewPager>(
                        R.id.chart_timeTrend
                    ),
                    it.opinionTrend!!,
                    requireView().findViewById<TextView>(R.id.tv_numPositive),
                    requireView().findViewById<TextView>(R.id.tv_numNegative),
                    requireView().findViewById<TextView>(R.id.tv_numNeutral)
                )
            }
        }
        viewModel.mediaInfoLiveData.observe(this) {
            ChartHelper.initBarChart(
                requireContext(),
                requireView().findViewById<BarChartInViewPager>(R.id.chart_bar_all),
                it
            )
        }
        viewModel.hotWordLiveData.observe(this) {
            ChartHelper.initHotWord(
                requireContext(),
                requireView().findViewById<TagCloudView>(R.id.tcv_hot),
                it
            )
        }
        // Placeholder text each chart shows until its data is set.
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).setNoDataText("正在获取")
        requireView().findViewById<BarChartInViewPager>(R.id.chart_bar_all).setNoDataText("正在获取")
        requireView().findViewById<LineChartInViewPager>(R.id.chart_timeTrend).setNoDataText("正在获取")
        requireView().findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
            if (tipDialog == null) {
                tipDialog = DialogHelper.getOneButtonDialog(
                    requireContext(),
                    "舆情形象指数",
                    "正面舆情数量越多、正面程度越高，形象指数得分越高。"
                ) {
                    tipDialog?.dismiss()
                }
            }
            tipDialog?.show()
        }
    }


    /**
     * Loading starts here; each later call of reFresh requests the same plan again for whatever
     * time type the callback then reports.
     */
    override fun lazyInit(view: View?, savedInstanceState: Bundle?) {
        super.lazyInit(view, savedInstanceState)
        reFresh()
    }

    /**
     * Configures chart_line_change and plots one point per list item, with x as the item's
     * position and y as its value.
     */
    private fun initScoreTrend(
        scoreTrend: MutableList<HomeMediaInfo>
    ) {
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change)
            .setDrawGridBackground(false)
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).setDrawBorders(false)
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).setScaleEnabled(false)
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).animateY(2500)
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).animateX(1500)
        val desc = Description()
        desc.text = ""
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).description = desc
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).axisRight.isEnabled = false
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).legend.isEnabled = false
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).xAxis.setDrawGridLines(false)
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).axisLeft.setDrawGridLines(false)
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).axisRight.setDrawGridLines(false)
        // Three labels match the zoom set below, which fits about three points across the width.
        requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).xAxis.setLabelCount(3, false)
        val entries = mutableListOf<Entry>()
        // Data, formatter, marker and zoom are set again on every pass, each time from the entries
        // added so far, so the chart holds all points once the loop ends. An empty list leaves the
        // chart untouched, showing its no-data text.
        scoreTrend.forEachIndexed { index, date ->
            entries.add(Entry(index.toFloat(), (date.value).toFloat()))
            val setDate = LineDataSet(entries, "")
            setDate.setDrawFilled(true)
            setDate.formLineWidth = 1f
            setDate.formSize = 15f
            setDate.mode = LineDataSet.Mode.CUBIC_BEZIER
            setDate.color = Color.parseColor("#227BF4")
            setDate.fillDrawable = resources.getDrawable(
                R.drawable.linear_home_chart_1
            )
            val dateset = mutableListOf<ILineDataSet>()
            dateset.add(setDate)
            val mData = LineData(dateset)
            requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change)
                .data = mData
            requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).xAxis.valueFormatter =
                object : ValueFormatter() {
                    // The axis value is truncated to an int index into scoreTrend and labelled
                    // with that item's classify. An index at or past the end gets an empty label;
                    // for example, with 5 items the axis runs to 5 and the tick at 5 is blank.
                    override fun getFormattedValue(value: Float): String {
                        val index = value.toDouble()
                        return if (index.toFloat() == value) {
                            val position = index.toInt()
                            if (scoreTrend.size > position) {
                                scoreTrend[position].classify!!
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                    }

                }
            // The marker is given the whole scoreTrend list, not the chart entries.
            val myMarkerView = HomeOneMarkerView(requireContext(), scoreTrend)
            requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).marker = myMarkerView
            requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).xAxis.axisMinimum = 0f
            requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).axisLeft.axisMinimum = 0f
            // The x range ends one step past the last index, which leaves room after the final
            // point.
            requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change).xAxis.axisMaximum = entries.size.toFloat()
            val matrix = Matrix()
            // A factor of size/3 fits about three points in view: 9 items give a 3x zoom and 3
            // items give 1x, while fewer than 3 items give a factor below 1.
            matrix.postScale(
                entries.size / 3.0f,
                1f
            ) //两个参数分别是x，y轴的缩放比例
            //重置加载
            requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change)
                .viewPortHandler
                .refresh(matrix, requireView().findViewById<LineChartInViewPager>(R.id.chart_line_change), true)
        }
    }

    /**
     * The time type is requested at call time, so each call uses whatever the callback reports at
     * that moment.
     */
    fun reFresh() {
        viewModel.getHomeInfo(planId, timeType?.getTimeType() ?: 1)//重建后没有回调时取默认的“今天”
    }
}
