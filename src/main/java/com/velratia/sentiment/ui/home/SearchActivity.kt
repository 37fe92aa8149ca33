/*
 * Search screen that keeps a most-recent-first history of queries in SPUtil and shows it as
 * clickable labels. It hosts an ArticleListFragment that re-queries through
 * recyclerViewUtils.call() after a search, a filter refresh, a tab change or a scope change. The
 * fragment reads the query through a FilterInterface whose getters read state at query time. For
 * type 4 that state is the injected filterInfo plus the tab and text; for any other type it comes
 * from the fv_search filter view. initViews branches on type, so type must already be set when
 * initViews runs.
 */
package com.velratia.sentiment.ui.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.bs.base.utils.SPUtil
import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.config.SPKeys
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.home.model.FilterInfo
import com.velratia.sentiment.ui.home.model.FilterInterface
import com.velratia.sentiment.ui.home.view.ChooseAllSearchPopUpWindow
import com.velratia.sentiment.ui.home.viewmodel.SearchViewModel
import com.velratia.sentiment.util.DialogHelper
import kotlinx.android.synthetic.main.activity_search.*

@Route(path = ARouterPath.search)
class SearchActivity : BaseActivity<SearchViewModel>() {

    // Value 4 selects the monitor variant: it picks a different history key, the tabs instead of
    // fv_search, and getMonitorFilter. The generated injector fills this field from the "type"
    // extra.
    @JvmField
    var type = 1

    // Read with !! by every filter getter in getMonitorFilter, so for type 4 it must be non-null
    // whenever the fragment queries.
    @JvmField
    var filterInfo: FilterInfo? = null

    // Created on the first tap of tv_allSearch and reused for later taps.
    var allSearchPopup: ChooseAllSearchPopUpWindow? = null

    override fun setContentId() = R.layout.activity_search

    var articleListFragment: ArticleListFragment? = null

    // Holds the same list that lb_history shows and that SPUtil stores under the current type's
    // key.
    var history: MutableList<String>? = null
    var deleteDialog: Dialog? = null

    override fun initViews() {

        tv_back.setOnClickListener { finish() }

        history = if (type == 4) {
            SPUtil.getListBean(SPKeys.searchHistoryMonitor, String::class.java)
        } else {
            SPUtil.getListBean(SPKeys.searchHistoryHome, String::class.java)
        }

        // When nothing is stored yet the list is null, so an empty list replaces it; otherwise
        // search would skip adding entries.
        if (history == null) {
            history = ArrayList()
        }
        lb_history.labels = history
        // The label position indexes history directly. This holds because labels is reassigned
        // from this same list after every change.
        lb_history.setOnLabelClickListener { _, _, position ->
            et_search.setText(history?.get(position))
            search(history?.get(position)!!)
        }

        // Returning false leaves the IME's default handling of the action in place.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(et_search.toText)
            }
            false
        }
        et_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text shows the history again. Only search hides it, through
                // showResult.
                if (s.toString() == "") {
                    showHistory()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        tv_deleteHistory.setOnClickListener {
            // The dialog is built once and reused. Only the confirming callback deletes; the other
            // callback does nothing.
            if (deleteDialog == null) {
                deleteDialog = DialogHelper.getTwoButtonDialog(this, "提示", "是否删除历史记录", {

                }) {
                    deleteHistory()
                }
            }
            deleteDialog?.show()
        }

        initFilter()

        // The local/web scope toggle appears only for type 1, and only when the stored fastSearch
        // value is 1.
        tv_allSearch.visibility = if (type == 1 && SPUtil.getInt(SPKeys.fastSearch, 0) == 1) View.VISIBLE else View.GONE
        tv_allSearch.setOnClickListener {
            if (allSearchPopup == null) {
                // The callback receives the chosen scope. isSelected carries it to isAllSearch in
                // getFilterInfo before the list reloads.
                allSearchPopup = ChooseAllSearchPopUpWindow(this) {
                    tv_allSearch.isSelected = it
                    tv_allSearch.text = if (it) "全网" else "本地"
                    articleListFragment?.recyclerViewUtils?.call()
                }
            }
            allSearchPopup?.showPop(ll_search)
        }
    }

    // Clears both the shown labels and the stored list under the key for the current type.
    fun deleteHistory() {
        history = ArrayList()
        lb_history.labels = history
        if (type == 4) {
            SPUtil.remove(SPKeys.searchHistoryMonitor)
        } else {
            SPUtil.remove(SPKeys.searchHistoryHome)
        }

        toastNormal("删除成功")
    }

    private fun initFilter() {
        if (type == 4) {
            tab_search.visibility = View.VISIBLE
            fv_search.visibility = View.GONE
        }
        articleListFragment = ArticleListFragment.newInstance(type)
        // commitAllowingStateLoss lets the add proceed even after the activity state has been
        // saved.
        supportFragmentManager.beginTransaction()
            .add(com.meldebex.yuqing.R.id.fl_search, articleListFragment!!)
            .commitAllowingStateLoss()

        fv_search.setFilterType(1)
        fv_search.setTimeRespID(EventId.chooseTimeSearch)

        // The fragment keeps an object rather than fixed values, so later view or filter changes
        // take effect on the next call().
        if (type == 4) {
            articleListFragment?.setFilter(getMonitorFilter())
        } else {
            articleListFragment?.setFilter(getFilterInfo())
        }

        fv_search.onRefresh {
            articleListFragment?.recyclerViewUtils?.call()
        }


        tab_search.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                articleListFragment?.recyclerViewUtils?.call()
            }
        })
    }

    // Filter values come from fv_search when queried. Read, noise, wb, area and planId stay null.
    // searchType converts the tab index to 1-based, so the second tab gives 2.
    private fun getFilterInfo(): FilterInterface {
        return object : FilterInterface {
            override fun filterTimeType(): Int? {
                return fv_search.filterTimeType
            }

            override fun filterStartTime(): String? {
                return fv_search.startTime
            }

            override fun filterEndTime(): String? {
                return fv_search.endTime
            }

            override fun filterFrom(): List<Int>? {
                return fv_search.fromTypeID
            }

            override fun filterEmotion(): Int? {
                return fv_search.emotion
            }

            override fun filterRead(): Int? {
                return null
            }

            override fun filterNoise(): Int? {
                return null
            }

            override fun filterWb(): Int? {
                return null
            }

            override fun fitterSort(): Int? {
                return fv_search.sort
            }

            override fun filterSame(): Int? {
                return fv_search.same
            }

            override fun filterArea(): String? {
                return null
            }

            override fun searchType(): Int? {
                return tab_search.selectedTabPosition + 1
            }

            override fun searchWorld(): String? {
                return et_search.toText
            }

            override fun planId(): String? {
                return null
            }

            override fun isAllSearch(): Boolean? {
                return tv_allSearch.isSelected
            }
        }
    }

    // Has the same shape as getFilterInfo, but filter values come from the injected filterInfo;
    // only searchType and searchWorld follow the views. isAllSearch is not overridden here.
    private fun getMonitorFilter(): FilterInterface {
        return object : FilterInterface {
            override fun filterTimeType(): Int? {
                return filterInfo!!.filterTimeType
            }

            override fun filterStartTime(): String? {
                return filterInfo!!.filterStartTime
            }

            override fun filterEndTime(): String? {
                return filterInfo!!.filterEndTime
            }

            override fun filterFrom(): List<Int>? {
                return filterInfo!!.filterFrom
            }

            override fun filterEmotion(): Int? {
                return filterInfo!!.filterEmotion
            }

            override fun filterRead(): Int? {
                return filterInfo!!.filterRead
            }

            override fun filterNoise(): Int? {
                return filterInfo!!.filterNoise
            }

            override fun filterWb(): Int? {
                return filterInfo!!.filterWb
            }

            override fun fitterSort(): Int? {
                return filterInfo!!.fitterSort
            }

            override fun filterSame(): Int? {
                return filterInfo!!.filterSame
            }

            override fun filterArea(): String? {
                return filterInfo!!.filterArea
            }

            override fun searchType(): Int? {
                return tab_search.selectedTabPosition + 1
            }

            override fun searchWorld(): String? {
                return et_search.toText
            }

            override fun planId(): String? {
                return filterInfo!!.planId
            }
        }
    }

    // Empty text stops with an error toast. Otherwise the text moves to the front without a
    // duplicate, so [b, a] plus "a" gives [a, b]. The list is then saved under the type's key, the
    // history is hidden and the results reload.
    fun search(text: String) {
        if (text.isEmpty()) {
            toastError("请输入搜索内容")
            return
        }
        if (history?.contains(text) == true) {
            history?.remove(text)
        }
        history?.add(0, text)
        lb_history.labels = history

        if (type == 4) {
            SPUtil.putBean(SPKeys.searchHistoryMonitor, history)
        } else {
            SPUtil.putBean(SPKeys.searchHistoryHome, history)
        }

        showResult()
        articleListFragment?.recyclerViewUtils?.call()
    }

    // Only the visibility of ll_history changes here and in showResult; the fragment container is
    // left as it is.
    fun showHistory() {
        ll_history.visibility = View.VISIBLE
    }

    fun showResult() {
        ll_history.visibility = View.GONE
    }
}
