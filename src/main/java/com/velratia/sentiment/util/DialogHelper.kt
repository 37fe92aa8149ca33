/*
 * Builds three pre-wired dialogs from DialogUtils: a centered dialog with two buttons, a centered
 * dialog with one button, and a bottom sheet with a non-cyclic wheel for picking one item from a
 * list. Each button listener dismisses the dialog before running the caller's callback. Each
 * method returns the dialog without showing it, so the caller must call show().
 */
package com.velratia.sentiment.util

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.bs.base.utils.DialogUtils
import com.contrarywind.view.WheelView
import com.velratia.sentiment.R

object DialogHelper {

    /**
     * Title and content are set as given, so a null leaves that view blank.
     */
    fun getTwoButtonDialog(context: Context, title: String?, content: String?, leftClick: () -> Unit, rightClick: () -> Unit) : Dialog {
        val dialog = DialogUtils.getInstance().getCenterDialog(context, R.layout.dialog_two_button, 0.8)
        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<TextView>(R.id.tv_content).text = content
        dialog.findViewById<TextView>(R.id.tv_left).setOnClickListener {
            dialog.dismiss()
            leftClick()
        }
        dialog.findViewById<TextView>(R.id.tv_right).setOnClickListener {
            dialog.dismiss()
            rightClick()
        }
        return dialog
    }

    fun getOneButtonDialog(context: Context, title: String?, content: String?, btnClick: () -> Unit) : Dialog {
        val dialog = DialogUtils.getInstance().getCenterDialog(context, R.layout.dialog_one_button, 0.8)
        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<TextView>(R.id.tv_content).text = content
        dialog.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dialog.dismiss()
            btnClick()
        }
        return dialog
    }

    /**
     * The wheel shows each item's dataName through OneChooseAdapter, and Finish maps the wheel's
     * currentItem index back into lists, so lists must not be empty; Cancel and touching outside
     * only dismiss.
     */
    fun <T: ChooseName> getOneChooseDialog(context: Context, lists: List<T>, mChooseListener: (T) -> Unit): Dialog {
        val dialog = DialogUtils.getInstance().getBottomDialog(context, R.layout.dialog_pick_one)
        dialog.setCanceledOnTouchOutside(true)
        val wheelView = dialog.findViewById<WheelView>(R.id.options1)
        wheelView.setCyclic(false)
        wheelView.adapter = OneChooseAdapter(lists)
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            dialog.dismiss()
            mChooseListener(lists[wheelView.currentItem])
        }
        return dialog
    }

}
