package com.velratia.sentiment.base

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity

/**
 * 弹窗基类：构造时加载布局并调用 initViews()，onRefresh 设置选择后的回调
 */
abstract class BasePopupWindow(context: AppCompatActivity) : PopupWindow(context) {

    val mContext: AppCompatActivity = context

    var mListener: (() -> Unit)? = null

    init {
        contentView = LayoutInflater.from(context).inflate(setContentId(), null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0x66000000))
        initViews()
    }

    abstract fun setContentId(): Int

    abstract fun initViews()

    fun onRefresh(listener: () -> Unit) {
        mListener = listener
    }

    /**
     * 在 parent 下方显示
     */
    open fun showPop(parent: View?) {
        if (parent == null) return
        showAsDropDown(parent, 0, 0, Gravity.NO_GRAVITY)
    }
}
