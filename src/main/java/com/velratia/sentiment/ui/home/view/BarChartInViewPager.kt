package com.velratia.sentiment.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarChart

/**
 * 放在ViewPager中的柱状图：触摸图表时不让ViewPager拦截横向滑动
 */
class BarChartInViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BarChart(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
