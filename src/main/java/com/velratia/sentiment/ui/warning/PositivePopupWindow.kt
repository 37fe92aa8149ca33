/*
 * A popup with three choices. Tapping one reports 1, 0 or -1 to the listener and closes the popup.
 * It is focusable because of the last constructor argument.
 */
package com.velratia.sentiment.ui.warning

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bs.base.utils.DensityUtil
import com.velratia.sentiment.R

class PositivePopupWindow(content: AppCompatActivity, listener: ((Int) -> Unit)?) : PopupWindow(LayoutInflater.from(content).inflate(R.layout.popup_positive, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true) {
    lateinit var mContext:Context
    var mListener:((Int) -> Unit)? = null
    lateinit var tvPositive:TextView
    lateinit var tvNeutral:TextView
    lateinit var tvNegative:TextView

    init {
        mContext = content
        mListener = listener
        // These sizes replace the MATCH_PARENT and WRAP_CONTENT passed to the constructor, giving
        // a fixed 83×150 dp box.
        width = DensityUtil.dp2px(mContext, 83f)
        height = DensityUtil.dp2px(mContext, 150f)
        animationStyle = R.style.pop_shop_anim
        tvPositive = contentView.findViewById(R.id.tv_positive)
        tvNeutral = contentView.findViewById(R.id.tv_neutral)
        tvNegative = contentView.findViewById(R.id.tv_negative)
        tvPositive.setOnClickListener {
            mListener?.invoke(1)
            dismiss()
        }
        tvNeutral.setOnClickListener {
            mListener?.invoke(0)
            dismiss()
        }
        tvNegative.setOnClickListener {
            mListener?.invoke(-1)
            dismiss()
        }
    }


    /**
     * NO_GRAVITY measures from the top-left corner, so the popup sits 15 dp from the left and 190
     * dp above the screen bottom. On a 1920 px screen at 3× density, y = 1920 − 570 = 1350. The
     * 450 px popup then ends 120 px, or 40 dp, above the bottom.
     */
    fun showUp(parent:View){
        showAtLocation(parent, Gravity.NO_GRAVITY,DensityUtil.dp2px(mContext, 15f),DensityUtil.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 190f))
    }
}
