/*
 * Chart marker for a three-series trend that labels the point with its TrendEntry text and shows
 * the value at the same position from the positive, neutral and negative lists.
 */
package com.velratia.sentiment.weight

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.home.model.HomeMediaInfo

class HomeThreeMarkerView(context: Context, var positiveList: List<HomeMediaInfo>?, var neutralList: List<HomeMediaInfo>?, var negativeList: List<HomeMediaInfo>?) :
    MarkerView(context, R.layout.view_mark_home_three) {

    lateinit var tvKey: TextView
    lateinit var tvPositive: TextView
    lateinit var tvNeutral: TextView
    lateinit var tvNegative: TextView

    init {
        tvKey = findViewById(R.id.tv_key)
        tvPositive = findViewById(R.id.tv_positive)
        tvNeutral = findViewById(R.id.tv_neutral)
        tvNegative = findViewById(R.id.tv_negative)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
        // The cast fails for plain Entry objects, so every entry on a chart that uses this marker
        // must be a TrendEntry.
        val trendEntry = e as TrendEntry

        tvKey.text = trendEntry.xText
        // x is truncated to give the list index; a null list makes the line show null after the
        // prefix.
        tvPositive.text = "正面：${positiveList?.get(trendEntry.x.toInt())?.value}"
        tvNeutral.text = "中立：${neutralList?.get(trendEntry.x.toInt())?.value}"
        tvNegative.text = "负面：${negativeList?.get(trendEntry.x.toInt())?.value}"

    }
}
