/*
 * Lets the user pick a sentiment filter from a list. initViews fills a RecyclerView with four
 * PopupInfo entries whose ids are null, 1, -1 and 0. A tap copies the entry's id and name into
 * selectID and selectName, fires the inherited mListener with no arguments, and then dismisses the
 * popup, so the listener must read those two fields itself.
 */
package com.velratia.sentiment.ui.home.view

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BasePopupWindow
import com.velratia.sentiment.ui.home.adapter.PopListAdapter
import com.velratia.sentiment.ui.home.model.PopupInfo

class FilterEmotionPopupWindow(context: AppCompatActivity) : BasePopupWindow(context) {

    lateinit var rvPop: RecyclerView
    var mAdapter: PopListAdapter? = null


    /**
     * This is null both before any tap and after picking the first entry, so null alone cannot
     * tell the two apart.
     */
    var selectID :Int? =null
    var selectName :String? =null

    override fun setContentId(): Int {
        return R.layout.popup_filter_time
    }

    override fun initViews() {
        rvPop = contentView.findViewById(R.id.rv_pop)
        mAdapter = PopListAdapter()
        rvPop.adapter = mAdapter
        rvPop.layoutManager = LinearLayoutManager(mContext)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mAdapter?.setCurPos(position)
            mAdapter?.notifyDataSetChanged()
            var info = mAdapter?.getItem(position)
            selectName = info?.name
            selectID = info?.id
            // Both fields are set before this call so the listener reads the new choice.
            mListener?.invoke()
            this.dismiss()
        }

        //默认选中
        mAdapter?.setCurPos(0)

        // The first entry has a null id, which is why selectID is nullable.
        val list = mutableListOf(
            PopupInfo(null, "全部"),
            PopupInfo(1, "正面"),
            PopupInfo(-1, "负面"),
            PopupInfo(0, "中立")
        )
        mAdapter?.addNewData(list)
    }
}
