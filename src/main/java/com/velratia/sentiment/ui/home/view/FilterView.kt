/*
 * Provides a filter bar whose four tabs open the time, source, emotion and advanced-filter popups,
 * each anchored to rl_parent. It exposes the current choices as read-only properties that read
 * straight from those popups. Each popup's refresh callback forwards to the single listener set by
 * onRefresh, and for the first three it also rewrites that tab's label, so a caller reads the
 * properties inside that listener. The host context must be an AppCompatActivity. The time, source
 * and emotion popups exist from construction, while the advanced popup and its properties (sort,
 * same, read, noise, wb, area) stay null until setFilterType is called.
 */
package com.velratia.sentiment.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bs.base.utils.DateUtil
import com.velratia.sentiment.R

class FilterView : LinearLayout {

    lateinit var mContext: Context
    /**
     * Only stored by setFilterType; nothing here reads it.
     */
    var type = 1

    var timePopupWindow: FilterTimePopupWindow? = null
    var fromPopupWindow: FilterFromPopupWindow? = null
    var emotionPopupWindow: FilterEmotionPopupWindow? = null
    var filterPopupWindow: FilterPopupWindow? = null

    var mListener: (() -> Unit)? = null

    //筛选-时间
    val filterTimeType: Int?
        get() = timePopupWindow?.timeType

    val startTime: String
        get() = DateUtil.date2Str(timePopupWindow?.startTime, "yyyy-MM-dd")

    val endTime: String
        get() = DateUtil.date2Str(timePopupWindow?.endTime, "yyyy-MM-dd")

    //筛选-来源
    val fromTypeID: List<Int>
        get() {
            // Wraps the single selected source ID in a list, which is empty when the popup or its
            // selection is absent.
            val list = ArrayList<Int>()
            fromPopupWindow?.selectID?.apply {
                list.add(this)
            }
            return list
        }

    //筛选-情绪
    val emotion: Int?
        get() = emotionPopupWindow?.selectID

    //筛选-排序
    val sort: Int?
        get() = filterPopupWindow?.sortType

    //筛选-发文合并
    val same: Int?
        get() = filterPopupWindow?.sameType

    //筛选-已读/未读
    val read: Int?
        get() = filterPopupWindow?.read

    //筛选-全部/过滤已转垃圾过滤
    val noise: Int?
        get() = filterPopupWindow?.noise

    //筛选-公司/省内/省外/海外/其他/全部
    val wb: Int?
        get() = filterPopupWindow?.wb

    //筛选-地域
    val area: String?
        get() = filterPopupWindow?.area

    constructor(context: Context) : super(context) {
        mContext = context
        initViews()
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initViews()
    }

    private fun initViews() {
        // Attaches the layout to this view first so the findViewById calls in initPop can find the
        // tabs.
        LayoutInflater.from(mContext).inflate(R.layout.view_filter, this, true)
        initPop()
    }


    private fun initPop() {
        //默认筛选-时间
        initTimePop()
        //默认筛选-来源
        initFromPop()
        //默认筛选-情绪
        initEmotionPop()
        //默认筛选
        findViewById<RelativeLayout>(R.id.rl_time).setOnClickListener {
            timePopupWindow?.showPop(findViewById<LinearLayout>(R.id.rl_parent))
        }
        findViewById<RelativeLayout>(R.id.rl_from).setOnClickListener {
            fromPopupWindow?.showPop(findViewById<LinearLayout>(R.id.rl_parent))
        }
        findViewById<RelativeLayout>(R.id.rl_emotion).setOnClickListener {
            emotionPopupWindow?.showPop(findViewById<LinearLayout>(R.id.rl_parent))
        }
        // Does nothing until the popup exists, so this tab needs setFilterType first.
        findViewById<RelativeLayout>(R.id.rl_filter).setOnClickListener {
            filterPopupWindow?.showPop(findViewById<LinearLayout>(R.id.rl_parent))
        }
    }

    /**
     * 设置精准筛选类型
     */
    fun setFilterType(type: Int) {
        this.type = type
        // Each call builds a new popup and replaces the previous one along with its selections;
        // its callback only forwards to mListener and updates no label.
        filterPopupWindow = FilterPopupWindow((mContext as AppCompatActivity),type)
        filterPopupWindow?.onRefresh {
            mListener?.invoke()
        }
    }

    /**
     * 时间
     */
    private fun initTimePop() {
        // The null checks keep a repeated call from replacing a popup and its registered callback.
        if (timePopupWindow == null) {
            timePopupWindow = FilterTimePopupWindow((mContext as AppCompatActivity))
            timePopupWindow?.onRefresh {
                mListener?.invoke()
                // Custom ranges show the fixed 自定义 text, not the dates.
                findViewById<TextView>(R.id.tv_time).text = timePopupWindow?.getFilterText()
            }
        }
    }

    /**
     * 来源
     */
    private fun initFromPop() {
        if (fromPopupWindow == null) {
            fromPopupWindow = FilterFromPopupWindow((mContext as AppCompatActivity))
            fromPopupWindow?.onRefresh {
                mListener?.invoke()
                findViewById<TextView>(R.id.tv_from).text = fromPopupWindow?.selectName
            }
        }
    }

    /**
     * 情绪
     */
    private fun initEmotionPop() {
        if (emotionPopupWindow == null) {
            emotionPopupWindow = FilterEmotionPopupWindow((mContext as AppCompatActivity))
            emotionPopupWindow?.onRefresh {
                mListener?.invoke()
                findViewById<TextView>(R.id.tv_emotion).text = emotionPopupWindow?.selectName
            }
        }
    }

    fun setTimeRespID(respID: Int) {
        // The time popup reads this both when opening the date chooser and when matching the
        // reply, so set it before the user picks a custom range.
        timePopupWindow?.chooseTimeRespID = respID
    }

    fun onRefresh(listener: () -> Unit) {
        this.mListener = listener
    }


    /**
     * 订阅日志-页面仅隐藏已读未读
     */
    fun setReadV() {
        // Has no effect unless setFilterType ran first.
        filterPopupWindow?.llRead?.visibility = View.GONE
    }
}
