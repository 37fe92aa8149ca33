/*
 * Chart marker that shows the highlighted entry's y value with a suffix. Its label is the classify
 * field of the media item whose list position matches the entry's x.
 */
package com.velratia.sentiment.weight

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.home.model.HomeMediaInfo

class HomeOneMarkerView(context: Context, var mediaList: List<HomeMediaInfo>?) : MarkerView(context, R.layout.view_mark_home_chart) {

    lateinit var tvKey: TextView
    lateinit var tvValue: TextView

    init {
        tvKey = findViewById(R.id.tv_key)
        tvValue = findViewById(R.id.tv_value)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
        tvValue.text = "${e?.y}分"
        e!!.x.toDouble().let {
            if (it.toFloat() == e.x) {
                // x is truncated, so x = 2.7 reads mediaList[2]; an index that is not below the
                // list size leaves the previous label unchanged.
                val index = it.toInt()
                if (mediaList!!.size > index) {
                    tvKey.text = mediaList!![index].classify
                }
            }

        }

    }
}
