/*
 * Sets up MPAndroidChart charts and a tag cloud for a sentiment home screen. initThreeLineChart
 * turns an OpinionTrend's three parallel series into three filled cubic lines on one index-based x
 * axis. Its selection listener copies the tapped index's values into three TextViews. initBarChart
 * builds one group of three bars per HomeMediaInfo from the first three children of each item.
 * initHotWord feeds at most 20 words to a TagCloudView adapter, and no method shares state with
 * another.
 */
package com.velratia.sentiment.ui.home.repository

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.moxun.tagcloudlib.view.TagCloudView
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.home.adapter.HotWordInfo
import com.velratia.sentiment.ui.home.adapter.TagCloudViewAdapter
import com.velratia.sentiment.ui.home.model.HomeMediaInfo
import com.velratia.sentiment.ui.home.model.OpinionTrend
import com.velratia.sentiment.weight.HomeThreeMarkerView
import com.velratia.sentiment.weight.TrendEntry

/**
 * Holds no fields, so each call only changes the views and data passed to it.
 */
object ChartHelper {

    /**
     * Precondition: positiveLine must be non-null, and neutralLine and negativeLine must be
     * non-null and at least as long as it. Otherwise the !! or list indexing in the loop throws.
     * The length of positiveLine sets the point count and the x range.
     */
    fun initThreeLineChart(
        context: Context,
        lineChart: LineChart, opinionTrend: OpinionTrend,
        tv_numPositive: TextView,
        tv_numNegative: TextView,
        tv_numNeutral: TextView,
    ) {
        //不绘制网格背景
        lineChart.isDrawGridBackground = false
        //设置折线图周围有没有边框
        lineChart.setDrawBorders(false)
        //设置不能缩放图表
        lineChart.isScaleEnabled = false

        // The two calls run side by side: values grow over 2500 ms while the x sweep takes 1500
        // ms.
        lineChart.animateY(2500)
        lineChart.animateX(1500)
        //无描述
        val description = Description()
        // The empty text stops the library's default description label from being drawn in the
        // corner.
        description.text = ""
        lineChart.description = description
        //隐藏右边Y轴
        lineChart.axisRight.isEnabled = false
        //X轴显示在底部
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        //X轴不画网格线
        lineChart.xAxis.setDrawGridLines(false)
        //左边Y轴画网格线
        lineChart.axisLeft.setDrawGridLines(true)
        //设置Y轴网格线为虚线
        val arv = floatArrayOf(20f, 10f)
        // Left-axis grid lines are drawn as 20px dashes with 10px gaps, starting 3px into the
        // pattern.
        lineChart.axisLeft.setGridDashedLine(object : DashPathEffect(arv, 3f) {

        })
        // Asks for about three x labels without forcing exact spacing.
        lineChart.xAxis.setLabelCount(3, false)
        //设置左下角的标签不显示
        lineChart.legend.isEnabled = false
        //设置点击chart时的气泡信息
        val mv = HomeThreeMarkerView(
            context, opinionTrend.positiveLine,
            opinionTrend.neutralLine, opinionTrend.negativeLine
        )
        // The marker gets the three raw lists rather than the chart entries.
        lineChart.marker = mv

        val valsComp1 = ArrayList<Entry>()
        val valsComp2 = ArrayList<Entry>()
        val valsComp3 = ArrayList<Entry>()

        // Point i of every series is placed at x = i. The selection listener relies on this to
        // turn an entry's x back into a list index.
        opinionTrend.positiveLine!!.forEachIndexed { index, rateInfo ->
            valsComp1.add(
                TrendEntry(
                    index.toFloat(),
                    rateInfo.value.toFloat(),
                    rateInfo.classify
                )
            )
            // neutralLine is read by positiveLine's index, so a shorter neutralLine throws
            // IndexOutOfBoundsException.
            valsComp2.add(
                TrendEntry(
                    index.toFloat(),
                    opinionTrend.neutralLine!![index].value.toFloat(),
                    opinionTrend.neutralLine!![index].classify
                )
            )
            valsComp3.add(
                TrendEntry(
                    index.toFloat(),
                    opinionTrend.negativeLine!![index].value.toFloat(),
                    opinionTrend.neutralLine!![index].classify
                )
            )
        }

        // The label is never shown because the legend is disabled above.
        val setComp1 = LineDataSet(valsComp1, "正面")
        setComp1.setDrawFilled(true) //绘制填充面积
        //设置显示模式(曲线)
        setComp1.mode = LineDataSet.Mode.CUBIC_BEZIER
        //线条颜色
        setComp1.color = Color.parseColor("#227BF4")
        //以渐变颜色区域显示
        setComp1.fillDrawable = context.resources.getDrawable(R.drawable.linear_home_chart_1)
        setComp1.lineWidth = 1f //设置线宽
        //处理value 的显示类型
        setComp1.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Truncates toward zero, so 12.9 displays as "12"; it only matters if value
                // drawing is turned on.
                return value.toInt().toString()
            }
        }
        //圆点颜色
        setComp1.circleColor = Color.parseColor("#227BF4")
        setComp1.setDrawValues(false) //不绘制文字

        val setComp2 = LineDataSet(valsComp2, "中立")
        setComp2.setDrawFilled(true) //绘制填充面积
        //设置显示模式(曲线)
        setComp2.mode = LineDataSet.Mode.CUBIC_BEZIER
        //线条颜色
        setComp2.color = Color.parseColor("#FFC24C")
        //以渐变颜色区域显示
        setComp2.fillDrawable = context.resources.getDrawable(R.drawable.linear_home_chart_2)
        setComp2.lineWidth = 1f //设置线宽
        //处理value 的显示类型
        setComp2.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
        //圆点颜色
        setComp2.circleColor = Color.parseColor("#FFC24C")
        setComp2.setDrawValues(false) //不绘制文字

        val setComp3 = LineDataSet(valsComp3, "负面")
        setComp3.setDrawFilled(true) //绘制填充面积
        //设置显示模式(曲线)
        setComp3.mode = LineDataSet.Mode.CUBIC_BEZIER
        //线条颜色
        setComp3.color = Color.parseColor("#FF5A5A")
        //以渐变颜色区域显示
        setComp3.fillDrawable = context.resources.getDrawable(R.drawable.linear_home_chart_3)
        setComp3.lineWidth = 1f //设置线宽
        //处理value 的显示类型
        setComp3.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
        //圆点颜色
        setComp3.circleColor = Color.parseColor("#FF5A5A")
        setComp3.setDrawValues(false) //不绘制文字

        // Order gives positive, neutral and negative the dataset indices 0, 1 and 2.
        val dataSet = java.util.ArrayList<ILineDataSet>()
        dataSet.add(setComp1)
        dataSet.add(setComp2)
        dataSet.add(setComp3)

        val data2 = LineData(dataSet)
        lineChart.data = data2
        // 设置坐标轴的最小值
        lineChart.xAxis.axisMinimum = 0f
        lineChart.axisLeft.axisMinimum = 0f
        // 设置x轴的最大值
        lineChart.xAxis.axisMaximum = valsComp1.size.toFloat()
        // 设置x轴的显示
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // The self-comparison is false only for NaN. The size check returns "" past the
                // last point, so with 5 points the axis end at x = 5 gets no label. Labels always
                // come from the positive series' TrendEntry objects, and a fractional value such
                // as 2.6 shows entry 2.
                if (value.toDouble() == value.toDouble() && valsComp1.size > value.toInt()) {
                    val trendEntry = valsComp1[value.toInt()] as TrendEntry
                    // Throws if that entry has no xText.
                    return trendEntry.xText!!
                } else {
                    return ""
                }
            }
        }
        // 选中某点时更新三项数值

        lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // e?.x?.toInt()!! throws if the callback passes a null entry. Because x equals the
            // list index, tapping the third point (x = 2) shows element 2 of each list.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                tv_numNegative.text =
                    opinionTrend.negativeLine?.get(e?.x?.toInt()!!)?.value

                tv_numNeutral.text = opinionTrend.neutralLine?.get(e?.x?.toInt()!!)?.value

                tv_numPositive.text =
                    opinionTrend.positiveLine?.get(e?.x?.toInt()!!)?.value

            }

            // Clearing the selection leaves the three TextViews showing the last selected values.
            override fun onNothingSelected() {

            }

        })
        //可拖动位置，平移
        val m = Matrix()
        // Zooms x by size/3, so about three points fit on screen and the rest is reached by
        // dragging. For example, 12 points give a 4x zoom.
        m.postScale(valsComp1.size / 3f, 1f) //x轴缩放
        lineChart.viewPortHandler.refresh(m, lineChart, true)

    }

    /**
     * Each item needs at least three children with non-null numeric value strings; toFloat throws
     * on a non-numeric string. The loop rebuilds every dataset on each pass, so the last pass
     * holds all entries.
     */
    fun initBarChart(
        context: Context,
        barChart: BarChart, dataInfo: List<HomeMediaInfo>
    ) {

        barChart.isScaleEnabled = false
        //设置x轴上每个点对应的线,柱子在中间
        barChart.xAxis.setCenterAxisLabels(true)
        //起始x轴刻度。值是以柱子的中心为准
        barChart.xAxis.axisMinimum = 1f

        barChart.axisLeft.axisMinimum = 0f
        // 设置x轴的刻度数
        barChart.xAxis.setLabelCount(5, false)
        //设置没有描述
        barChart.description.isEnabled = false
        //X轴显示在底部
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        //隐藏右边Y轴
        barChart.axisRight.isEnabled = false
        //不画网格线
        barChart.xAxis.setDrawGridLines(false)
        barChart.axisLeft.setDrawGridLines(false)
        barChart.axisRight.setDrawGridLines(false)
        //不要图例
        barChart.legend.isEnabled = false
        //三组数据
        val component1: MutableList<BarEntry> = ArrayList()
        val component2: MutableList<BarEntry> = ArrayList()
        val component3: MutableList<BarEntry> = ArrayList()

        //将数据放到图标中去
        for (i in dataInfo.indices) {
            // Stops at the first item with fewer than three children. If that is item 0, no data
            // was set and the no-data text shows. If it is a later item, the chart keeps the
            // groups built from the earlier items.
            if (dataInfo[i].children == null || dataInfo[i].children?.size!! < 3) {
                barChart.setNoDataText("暂无数据")
                barChart.invalidate()
                break
            }
            // Child 0 feeds the positive set, child 1 the neutral set and child 2 the negative
            // set.
            component1.add(
                BarEntry(
                    (i + 1).toFloat(),
                    dataInfo[i].children?.get(0)?.value!!.toFloat()
                )
            )
            component2.add(
                BarEntry(
                    (i + 1).toFloat(),
                    dataInfo[i].children?.get(1)?.value!!.toFloat()
                )
            )
            component3.add(
                BarEntry(
                    (i + 1).toFloat(),
                    dataInfo[i].children?.get(2)?.value!!.toFloat()
                )
            )

            // 给对比柱形图设置数据，并指定数据对应的标签（图例）
            val barSet1 = BarDataSet(component1, "正面")
            barSet1.color = Color.parseColor("#2D6AF6")
            val barSet2 = BarDataSet(component2, "中立")
            barSet2.color = Color.parseColor("#FFC24C")
            val barSet3 = BarDataSet(component3, "负面")
            barSet3.color = Color.parseColor("#FF5A5A")

            // 将BarDataSet转换为BarData
            val data = BarData()
            // Adding sets in this order places the bars left to right as positive, neutral,
            // negative within each group.
            data.addDataSet(barSet1) // 将Bar1的数据添加到BarData中
            data.addDataSet(barSet2)
            data.addDataSet(barSet3)

            data.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }

            // 将数据加到柱形图中
            barChart.data = data

            // 设置柱形的宽度
            data.barWidth = 0.2f // 设置柱形的宽度为0.2

            // 设置组与组之间的间隔为0.25
            data.groupBars(1f, 0.25f, 0.05f)
            // 设置x轴的值
            barChart.xAxis.axisMaximum = (component1.size + 1).toFloat()
            // 设置x轴的显示
            barChart.xAxis.valueFormatter = object : ValueFormatter() {
                // groupBars makes each group 0.25 + 3 × (0.2 + 0.05) = 1.0 wide, so item i spans
                // [i+1, i+2]. With centered labels, a value such as 1.5 truncates to 1, giving v =
                // 0 and item 0's classify. The axis maximum of count + 1 keeps the last group
                // inside the visible range.
                override fun getFormattedValue(value: Float): String {
                    val v = value.toInt() - 1
                    // Only indices 0 to size−1 get a label, and classify must then be non-null.
                    if ((v > 0 || v == 0) && dataInfo.size > v) {
                        return dataInfo[v].classify!!
                    }
                    return ""
                }
            }
            //可拖动位置，平移
            val m = Matrix()
            // Zooms x by (count+1)/6, so about six x units fit on screen. For example, 11 items
            // give a 2x zoom.
            m.postScale((component1.size + 1) / 6f, 1f) //x轴缩放
            barChart.viewPortHandler.refresh(m, barChart, true)
        }


    }

    /**
     * The adapter is attached while empty and then filled, so an empty data list leaves an empty
     * cloud.
     */
    fun initHotWord(context: Context, tagView: TagCloudView, data: List<HotWordInfo>) {
        val adapter = TagCloudViewAdapter(context, mutableListOf<HotWordInfo>())
        tagView.setAdapter(adapter)
        // Only the first 20 words in the given order are kept; 35 words become 20.
        if (data.size > 20) {
            adapter.setData(data.take(20).toMutableList())
        } else {
            adapter.setData(data)
        }
    }
}
