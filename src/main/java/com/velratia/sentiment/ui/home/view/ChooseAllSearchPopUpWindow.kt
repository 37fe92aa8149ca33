/*
 * Shows a two-choice popup: tapping tv_1 passes false and tapping tv_2 passes true to the optional
 * callback, and either tap then dismisses the popup.
 */
package com.velratia.sentiment.ui.home.view

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.meldebex.yuqing.R
import com.velratia.sentiment.base.BasePopupWindow

class ChooseAllSearchPopUpWindow(context: AppCompatActivity, lis: ((Boolean) -> Unit)?) :
    BasePopupWindow(context) {
    /**
     * Public and mutable, so the callback can be swapped after construction; when it is null, a
     * tap only dismisses the popup.
     */
    var mAllListener: ((Boolean) -> Unit)? = lis

    override fun setContentId(): Int {
        return com.velratia.sentiment.R.layout.pop_choose_all_search
    }

    override fun initViews() {
        contentView.findViewById<TextView>(R.id.tv_1).setOnClickListener {
            // The callback runs before dismiss, so it sees the popup still showing.
            mAllListener?.invoke(false)
            this.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_2).setOnClickListener {
            mAllListener?.invoke(true)
            this.dismiss()
        }
    }
}
