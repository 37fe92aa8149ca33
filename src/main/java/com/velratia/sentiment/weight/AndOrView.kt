/*
 * Provides a two-option toggle built from two text views, with exactly one selected at a time and
 * the left one selected first. Tapping the unselected side flips both selections and then calls
 * that side's listener. Tapping the side that is already selected does nothing. getAndOR reads the
 * state as 1 for left and 0 for right, and setAndOr restores it from a string.
 */
package com.velratia.sentiment.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.velratia.sentiment.R

class AndOrView: LinearLayout {

    lateinit var tvLeft:TextView
    lateinit var tvRight:TextView

    lateinit var mContext: Context

    var leftClickListener: (() -> Unit)? = null
    var rightClickListener: (() -> Unit)? = null


    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mContext = context
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, def: Int) : super(context, attributeSet, def) {
        mContext = context
        initViews()
    }

    private fun initViews() {
        // Inflating with attachToRoot set to true makes both text views children of this layout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_and_or,this,true)
        tvLeft = findViewById(com.meldebex.yuqing.R.id.tv_left)
        tvRight = findViewById(com.meldebex.yuqing.R.id.tv_right)
        tvLeft.isSelected = true
        tvRight.isSelected = false
        tvLeft.setOnClickListener {
            // Flipping both flags keeps exactly one side selected, and the listener fires only
            // when the selection actually changes.
            if (!tvLeft.isSelected) {
                tvLeft.isSelected = !tvLeft.isSelected
                tvRight.isSelected = !tvRight.isSelected
                leftClickListener?.invoke()

            }
        }
        tvRight.setOnClickListener {
            if (!tvRight.isSelected) {
                tvLeft.isSelected = !tvLeft.isSelected
                tvRight.isSelected = !tvRight.isSelected
                rightClickListener?.invoke()

            }
        }
    }

    fun getAndOR(): Int {
        return if (tvLeft.isSelected) {
            1
        } else {
            0
        }
    }

    fun setAndOr(s: String?) {

        // Only the exact string "1" selects the left side; null or any other value, such as "0",
        // selects the right side.
        if (s == "1") {
            tvLeft.isSelected = true
            tvRight.isSelected = false
        } else {
            tvLeft.isSelected = false
            tvRight.isSelected = true
        }

    }

    fun setText(left: String, right: String) {
        tvLeft.text = left
        tvRight.text = right

    }

    fun setTextClickListener(leftClick:(() -> Unit)?, rightClick: (() -> Unit)?) {
        leftClickListener = leftClick
        rightClickListener = rightClick
    }

}
