/*
 * A small non-focusable popup that shows a name and a value at a given point. Its init block
 * resizes it to 120 by 60 dp, which replaces the MATCH_PARENT and WRAP_CONTENT passed to the
 * constructor.
 */
package com.velratia.sentiment.ui.monitor

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bs.base.utils.DensityUtil
import com.velratia.sentiment.R

class DataPiePopupWindow(content: AppCompatActivity) : PopupWindow(
    LayoutInflater.from(content).inflate(R.layout.popup_data_pie, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    lateinit var tvName: TextView
    lateinit var tvValue: TextView

    init {
        width = DensityUtil.dp2px(content, 120f)
        height = DensityUtil.dp2px(content, 60f)
        tvName = contentView.findViewById(com.meldebex.yuqing.R.id.tv_name)
        tvValue = contentView.findViewById(R.id.tv_value)
        isFocusable = false
        setOutsideTouchable(true)
    }

    /**
     * Fills both labels, then places the popup at x, y in parent's window with no gravity.
     */
    fun showUp(parent: View, x: Int, y: Int, name: String, value: String) {
        tvName.text = name
        tvValue.text = value
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y)
    }

}
