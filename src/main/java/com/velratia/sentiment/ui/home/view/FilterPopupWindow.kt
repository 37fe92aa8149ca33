/*
 * Shows a filter popup whose option grids store the chosen sort, merge, read, noise, WB and area
 * values in public fields that callers read when the save button fires the listener. The
 * constructor's type picks which groups get options. Type 3 gets its own sort list and no merge
 * group. Type 2 alone adds the read, noise, WB and area groups. Each init method builds one
 * FilterMoreAdapter in a three-column grid, sets its field to the default item's id, highlights
 * that item, and lets clicks overwrite the field and move the highlight.
 */
package com.velratia.sentiment.ui.home.view

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.base.utils.SPUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BasePopupWindow
import com.velratia.sentiment.config.SPKeys
import com.velratia.sentiment.ui.account.model.AreaInfo
import com.velratia.sentiment.ui.home.adapter.FilterMoreAdapter
import com.velratia.sentiment.ui.home.model.PopupInfo
import com.velratia.sentiment.util.DialogHelper

class FilterPopupWindow(content: AppCompatActivity, type: Int) : BasePopupWindow(content) {
    lateinit var rvSort: RecyclerView
    lateinit var rvSame: RecyclerView
    lateinit var rvIsRead: RecyclerView
    lateinit var rvNoise: RecyclerView
    lateinit var rvWB: RecyclerView
    lateinit var rvArea: RecyclerView

    lateinit var llSame: LinearLayout
    lateinit var llRead: LinearLayout
    lateinit var llNoise: LinearLayout
    lateinit var llWb: LinearLayout
    lateinit var llArea: LinearLayout

    lateinit var tvSave: TextView
    lateinit var tvOtherArea: TextView

    /**
     * Every type has initSort overwrite this with 1, so 0 is never seen after construction.
     */
    var sortType = 0
    var sameType = 1
    /**
     * read, noise and wb stay null both for the 全部 choice and when type isn't 2, so null means no
     * filter on that field.
     */
    var read: Int? = null
    var noise: Int? = null
    var wb: Int? = null
    /**
     * Holds the picked area id as a String. It is set to "1" only for type 2 and otherwise stays
     * null until an item is clicked.
     */
    var area: String? = null

    var type = 0

    /**
     * Runs after the property initializers above and reads the lateinit views, so initViews must
     * already have filled them, or each init call throws UninitializedPropertyAccessException.
     */
    init {
        this.type = type
        initSort()
        initSame()
        initIsRead()
        initResult()
        initWB()
        initArea()
    }

    override fun initViews() {
        rvSort = contentView.findViewById(R.id.rv_sort)
        rvSame = contentView.findViewById(R.id.rv_same)
        rvIsRead = contentView.findViewById(R.id.rv_isRead)
        rvNoise = contentView.findViewById(R.id.rv_result)
        rvWB = contentView.findViewById(R.id.rv_wb)
        rvArea = contentView.findViewById(R.id.rv_area)

        llSame = contentView.findViewById(R.id.ll_same)
        llRead = contentView.findViewById(R.id.ll_read)
        llNoise = contentView.findViewById(R.id.ll_noise)
        llWb = contentView.findViewById(R.id.ll_wb)
        llArea = contentView.findViewById(R.id.ll_area)

        tvSave = contentView.findViewById(R.id.tv_save)
        tvOtherArea = contentView.findViewById(R.id.tv_otherArea)

        // The listener sees the fields as they stand at this moment, and then the popup closes.
        // With no listener set, the click only dismisses.
        tvSave.setOnClickListener {
            mListener?.invoke()
            dismiss()
        }
    }

    private fun initSort() {
        val adapter = FilterMoreAdapter()
        rvSort.adapter = adapter
        rvSort.layoutManager = GridLayoutManager(mContext, 3)
        // The !! throws if a sort item has a null id. Every item added below has one.
        adapter.setOnItemClickListener { _, _, i ->
            this.sortType = adapter.getItem(i).id!!
            adapter.setCurPos(i)
            adapter.notifyDataSetChanged()
        }
        val list = arrayListOf<PopupInfo>()
        // For type 3 the ids are not in list order. Index 2 holds id 1, so setCurPos(2) highlights
        // the item that matches sortType = 1.
        if (type == 3) {
            sortType = 1
            list.add(PopupInfo(3, "发布时间降序"))
            list.add(PopupInfo(4, "发布时间升序"))
            list.add(PopupInfo(1, "预警时间降序"))
            list.add(PopupInfo(2, "预警时间升序"))
            adapter.setCurPos(2)
        } else {
            // Here id 1 sits at index 0, so the default highlight and sortType agree.
            sortType = 1
            list.add(PopupInfo(1, "发布时间降序"))
            list.add(PopupInfo(2, "发布时间升序"))
            list.add(PopupInfo(3, "相似文章数降序"))
            list.add(PopupInfo(4, "采集时间降序"))
            adapter.setCurPos(0)
        }
        adapter.addNewData(list)
    }

    private fun initSame() {
        val adapter = FilterMoreAdapter()
        rvSame.adapter = adapter
        rvSame.layoutManager = GridLayoutManager(mContext, 3)
        adapter.setOnItemClickListener { _, _, i ->
            this.sameType = adapter.getItem(i).id!!
            adapter.setCurPos(i)
            adapter.notifyDataSetChanged()
        }
        // For type 3 the adapter stays empty and llSame is never made visible, so sameType keeps
        // its initial value of 1.
        if (type != 3) {
            sameType = 1
            val list = arrayListOf<PopupInfo>()
            list.add(PopupInfo(1, "合并"))
            list.add(PopupInfo(2, "不合并"))
            adapter.setCurPos(0)
            adapter.addNewData(list)
            llSame.visibility = View.VISIBLE
        }
    }

    private fun initIsRead() {
        val adapter = FilterMoreAdapter()
        rvIsRead.adapter = adapter
        rvIsRead.layoutManager = GridLayoutManager(mContext, 3)
        adapter.setOnItemClickListener { _, _, i ->
            this.read = adapter.getItem(i).id
            adapter.setCurPos(i)
            adapter.notifyDataSetChanged()
        }
        // The noise, WB and area groups use the same type 2 check, so all four extra groups appear
        // together or not at all.
        if (type == 2) {
            read = null
            val list = arrayListOf<PopupInfo>()
            list.add(PopupInfo(null, "全部"))
            list.add(PopupInfo(1, "已读"))
            list.add(PopupInfo(0, "未读"))
            adapter.setCurPos(0)
            adapter.addNewData(list)
            llRead.visibility = View.VISIBLE
        }
    }

    private fun initResult() {
        val adapter = FilterMoreAdapter()
        rvNoise.adapter = adapter
        rvNoise.layoutManager = GridLayoutManager(mContext, 3)
        adapter.setOnItemClickListener { _, _, i ->
            this.noise = adapter.getItem(i).id
            adapter.setCurPos(i)
            adapter.notifyDataSetChanged()
        }
        if (type == 2) {
            noise = null
            val list = arrayListOf<PopupInfo>()
            list.add(PopupInfo(null, "全部"))
            list.add(PopupInfo(0, "噪音信息"))
            list.add(PopupInfo(1, "正常信息"))
            adapter.setCurPos(0)
            adapter.addNewData(list)
            llNoise.visibility = View.VISIBLE
        }
    }

    private fun initWB() {
        val adapter = FilterMoreAdapter()
        rvWB.adapter = adapter
        rvWB.layoutManager = GridLayoutManager(mContext, 3)
        adapter.setOnItemClickListener { _, _, i ->
            this.wb = adapter.getItem(i).id
            adapter.setCurPos(i)
            adapter.notifyDataSetChanged()
        }
        if (type == 2) {
            wb = null
            val list = arrayListOf<PopupInfo>()
            list.add(PopupInfo(null, "全部"))
            list.add(PopupInfo(1, "原创"))
            list.add(PopupInfo(2, "转发"))
            adapter.setCurPos(0)
            adapter.addNewData(list)
            llWb.visibility = View.VISIBLE
        }
    }

    private fun initArea() {
        val adapter = FilterMoreAdapter()
        rvArea.adapter = adapter
        rvArea.layoutManager = GridLayoutManager(mContext, 3)
        adapter.setOnItemClickListener { _, _, i ->
            this.area = adapter.getItem(i).id.toString()
            adapter.setCurPos(i)
            adapter.notifyDataSetChanged()
            tvOtherArea.isSelected = false
        }
        if (type == 2) {
            area = "1"
            val list = arrayListOf<PopupInfo>()
            list.add(PopupInfo(1, "全部"))
            list.add(PopupInfo(2, "省内"))
            list.add(PopupInfo(3, "省外"))
            adapter.setCurPos(0)
            adapter.addNewData(list)
            llArea.visibility = View.VISIBLE
        }
        // The dialog is created lazily on first click and reused afterwards
        var dialog: Dialog? = null
        tvOtherArea.setOnClickListener {
            if (dialog == null) {
                val areas = SPUtil.getListBean(SPKeys.areaDef, AreaInfo::class.java)
                dialog = DialogHelper.getOneChooseDialog(
                    mContext,
                    areas,
                    OtherAreaChooseListener(this, adapter)
                )
            }
            dialog?.show()
        }
    }

    /**
     * Supplies the layout whose ids initViews looks up.
     */
    override fun setContentId(): Int {
        return R.layout.popup_filtter
    }
}
