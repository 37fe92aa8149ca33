/*
 * Shows sentiment analysis for one plan. planId and timeType come in as launch extras and go to
 * the view model's getData, and the results come back through four LiveData streams. The trend
 * stream drives a pie chart of summed positive, neutral and negative counts, and a three-line time
 * chart through ChartHelper. The media, hot-word and region streams fill a bar chart, a tag cloud
 * and a list. All observers are bound to this activity's lifecycle.
 */
package com.velratia.sentiment.ui.monitor

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.base.widget.MaxHeightRecyclerView
import com.bs.base.widget.recycler.DividerItemWideDecoration
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.home.adapter.TagCloudViewAdapter
import com.velratia.sentiment.ui.home.model.OpinionTrend
import com.velratia.sentiment.ui.home.repository.ChartHelper
import com.velratia.sentiment.ui.monitor.adapter.HotWordsAdapter
import com.velratia.sentiment.ui.monitor.viewmodel.DataAnalyseViewModel

/**
 * Description: 这是数据分析Activity类  */
@Route(path = ARouterPath.dataAnalyse)
class DataAnalyseActivity : BaseActivity<DataAnalyseViewModel>() {

    @JvmField
    var planId: String? = null

    /**
     * Set from the "timeType" int extra; 1 is kept when the extra is missing, and the value goes
     * unchanged to getData.
     */
    @JvmField
    var timeType: Int = 1


    var hotWordAdapter: TagCloudViewAdapter? = null

    override fun setContentId(): Int = R.layout.activity_data_analyse

    override fun initViews() {
        titleView?.setTitleWhite("数据分析")
        // The request starts before the observers below are registered. LiveData still gives its
        // latest value to an observer once it becomes active, so an early result is not lost.
        viewModel.getData(planId, timeType)
        initListHotWords()
        //设置数据观察者
        viewModel.trendLiveData.observe(this) { data ->
            if (data == null) {
                return@observe
            }
            initPieChart(data)
            ChartHelper.initThreeLineChart(
                this,
                findViewById(R.id.chart_timeTrend),
                data,
                findViewById(R.id.tv_numPositive),
                findViewById(R.id.tv_numNegative),
                findViewById(R.id.tv_numNeutral)
            )
        }
        viewModel.mediaInfoLiveData.observe(this) { infos ->
            ChartHelper.initBarChart(this, findViewById(R.id.chart_bar_all), infos)
        }
        viewModel.hotWordLiveData.observe(this) { infos ->
            ChartHelper.initHotWord(this, findViewById(R.id.tcv_hot), infos)
        }
        // Placeholder text these two charts show until ChartHelper gives them data.
        findViewById<BarChart>(R.id.chart_bar_all).setNoDataText("正在获取")
        findViewById<LineChart>(R.id.chart_timeTrend).setNoDataText("正在获取")
    }

    private fun initListHotWords() {
        findViewById<MaxHeightRecyclerView>(R.id.rv_hotWords).layoutManager =
            LinearLayoutManager(this)
        findViewById<MaxHeightRecyclerView>(R.id.rv_hotWords).addItemDecoration(
            DividerItemWideDecoration(this, 1, 1, R.color.gray_f2)
        )
        val adapter = HotWordsAdapter()
        findViewById<MaxHeightRecyclerView>(R.id.rv_hotWords).adapter = adapter
        // Each emitted region list goes to addNewData on this one adapter, which serves the whole
        // activity lifetime.
        viewModel.regionLiveData.observe(this) { infos ->
            adapter.addNewData(infos)
        }
    }

    /**
     * Sums each sentiment line into a total, writes the three totals into text views, and draws
     * them as a three-slice pie. Every call builds a fresh popup and replaces the chart's
     * selection listener, so only the latest popup responds to taps.
     */
    private fun initPieChart(dailyTrendInfo: OpinionTrend) {
        // Each point is truncated with toInt before it is added, so points 2.7 and 1.5 sum to 3,
        // not 4. A null line leaves its total at 0.
        var positive = 0
        dailyTrendInfo.positiveLine?.let {
            for (info in it) {
                positive += info.value.toInt()
            }
        }
        var nutrual = 0
        dailyTrendInfo.neutralLine?.let {
            for (info in it) {
                nutrual += info.value.toInt()
            }
        }
        var neg = 0
        dailyTrendInfo.negativeLine?.let {
            for (info in it) {
                neg += info.value.toInt()
            }
        }
        findViewById<TextView>(R.id.tv_numPositive3).text = "$positive"
        findViewById<TextView>(R.id.tv_numNeutral3).text = "$nutrual"
        findViewById<TextView>(R.id.tv_numNegative3).text = "$neg"

        val window = DataPiePopupWindow(this)
        val entryList: MutableList<PieEntry> =
            ArrayList()
        // Entry order is positive, neutral, negative. The colors list below must keep the same
        // order, because PieDataSet matches colors to entries by index.
        entryList.add(PieEntry(positive.toFloat(), "正面"))
        entryList.add(PieEntry(nutrual.toFloat(), "中立"))
        entryList.add(PieEntry(neg.toFloat(), "负面"))

        // 设置数据
        val dataSet = PieDataSet(entryList, "")

        val colors: MutableList<Int> =
            ArrayList()
        colors.add(Color.parseColor("#2D6AF6"))
        colors.add(Color.parseColor("#FFC24C"))
        colors.add(Color.parseColor("#FF5A5A"))

        dataSet.setColors(colors)

        val data =
            PieData(dataSet)
        data.setDrawValues(true)
        // Because setUsePercentValues(true) is set further down, the value passed here is the
        // slice's share. Totals of 30, 50 and 20 are shown as 30.0%, 50.0% and 20.0%.
        data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toString() + "%"
            }
        })

        findViewById<PieChart>(R.id.chart_pie).data = data
        val description = Description()
        description.text = ""
        findViewById<PieChart>(R.id.chart_pie).description = description
        findViewById<PieChart>(R.id.chart_pie).isRotationEnabled = true
        dataSet.valueLineColor = Color.LTGRAY
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        findViewById<PieChart>(R.id.chart_pie).setDrawCenterText(false)
        findViewById<PieChart>(R.id.chart_pie).setDrawEntryLabels(false)
        findViewById<PieChart>(R.id.chart_pie).setUsePercentValues(true)
        findViewById<PieChart>(R.id.chart_pie).holeRadius = 80f
        findViewById<PieChart>(R.id.chart_pie).legend.isEnabled = false

        findViewById<PieChart>(R.id.chart_pie).setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Dismissed first because a popup that is already showing would not move to the
                // newly tapped slice.
                window.dismiss()
                val location = IntArray(2)
                findViewById<PieChart>(R.id.chart_pie).getLocationInWindow(location)
                val item = e as PieEntry
                // y is the highlight's y inside the chart plus the chart's top in the window,
                // while x is the highlight's x as is. The text shows the raw summed total, not the
                // percentage, for example "30.0".
                window.showUp(
                    findViewById<PieChart>(R.id.chart_pie),
                    h!!.xPx.toInt(),
                    location[1] + h.yPx.toInt(),
                    item.label,
                    "" + item.value.toDouble()
                )
            }

            // Deselecting a slice hides the popup.
            override fun onNothingSelected() {
                window.dismiss()
            }
        })

        findViewById<PieChart>(R.id.chart_pie).invalidate()
    }

}
