/*
 * Pop-up grid of plan names, three per row, used to pick one plan by position. setData turns each
 * plan into a WarningFromInfo tagged with its list index, showPop marks the current choice before
 * showing, and a tap reports the position, moves the mark and closes the window. setData does
 * nothing until initViews has created the adapter.
 */
package com.velratia.sentiment.ui.monitor

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velratia.sentiment.R
import com.velratia.sentiment.base.BasePopupWindow
import com.velratia.sentiment.ui.mine.model.PlanListInfo
import com.velratia.sentiment.ui.warning.adapter.WarningFromAdapter
import com.velratia.sentiment.ui.warning.model.WarningFromInfo

class PlanPopupWindow(context: AppCompatActivity, listener : (Int) -> Unit) : BasePopupWindow(context) {

    lateinit var rvPop: RecyclerView
    var mAdapter: WarningFromAdapter? = null
    /**
     * The constructor callback is kept in a nullable field, so it can be replaced or cleared after
     * construction.
     */
    var listener : ((Int) -> Unit) ?= listener

    override fun initViews() {
        rvPop = contentView.findViewById(R.id.rv_pop)
        rvPop.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = WarningFromAdapter().apply {
            setOnItemClickListener { _, _, position ->
                listener?.invoke(position)
                setSelect(position)
                dismiss()
            }
        }
        rvPop.adapter = mAdapter
    }

    fun setData(list: MutableList<PlanListInfo>) {
        val arrayList = ArrayList<WarningFromInfo>()
        list.forEachIndexed { index, planInfo ->
            arrayList.add(WarningFromInfo(index,planInfo.schemeName!!))
        }
        mAdapter?.addNewData(arrayList)
    }

    /**
     * 显示弹窗
     */
    fun showPop(index: Int, parent: View?) {
        setSelect(index)
        super.showPop(parent)
    }

    /**
     * The index must lie within the adapter data; with three plans, index 2 leaves only the third
     * item chosen, and all items are then redrawn.
     */
    private fun setSelect(index: Int) {
        mAdapter?.data?.forEach {
            it.isChoose = false
        }
        mAdapter?.data?.get(index)?.isChoose = true
        mAdapter?.notifyDataSetChanged()
    }

    override fun setContentId(): Int = R.layout.popup_filter_time
}
