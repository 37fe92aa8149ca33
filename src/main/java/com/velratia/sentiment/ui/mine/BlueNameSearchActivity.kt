/*
 * Shows blue-list names together with a second list of the same names that acts as a jump index,
 * filtered by the text in et_search. Every search goes through getBlueNameList, and the
 * nameLiveData observer refills both adapters. A search runs on first load, on the keyboard search
 * action, and after cancel clears the box. Clicking an index entry scrolls the name list so the
 * matching name sits at the top.
 */
package com.velratia.sentiment.ui.mine

import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.toText
import com.velratia.sentiment.ui.mine.adapter.BlueNameSearchAdapter
import com.velratia.sentiment.ui.mine.adapter.InitialAdapter
import com.velratia.sentiment.ui.mine.viewmodel.BlueNameViewModel
import kotlinx.android.synthetic.main.activity_blue_name_search.*

/**
 * 蓝名单
 */
@Route(path = ARouterPath.blueNameSearch)
class BlueNameSearchActivity : BaseActivity<BlueNameViewModel>() {
    var nameAdapter: BlueNameSearchAdapter? = null
    var initialAdapter: InitialAdapter? = null


    override fun setContentId(): Int = R.layout.activity_blue_name_search

    override fun initViews() {
        titleView?.setTitleWhite("作者")
        titleView?.setElevation(0f)
        initInitial()
        initNameList()
        initSearch()
    }

    private fun initInitial() {
        rv_initial.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        initialAdapter = InitialAdapter()
        rv_initial.adapter = initialAdapter
        // Compares the clicked entry with every name; with duplicate names the scroll runs once
        // per match, so the last match ends up on top.
        initialAdapter?.setOnItemClickListener { _, _, i ->
            val curName = initialAdapter?.getItem(i)
            nameAdapter?.data?.forEachIndexed { index, blueNameResp ->
                if (curName == blueNameResp.name) {
                    var layoutManager = rv_blueName.layoutManager
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                }
            }
        }
    }

    private fun initNameList() {
        rv_blueName.layoutManager = LinearLayoutManager(this)
        nameAdapter = BlueNameSearchAdapter()
        rv_blueName.adapter = nameAdapter
        viewModel.nameLiveData.observe(this, { list ->
            val initialList = arrayListOf<String>()
            // Null or empty names are left out of the index, so index positions need not line up
            // with the name list and lookups must go by text.
            list.forEach {
                val name = it.name
                if (!name.isNullOrEmpty()) {
                    initialList.add(name)
                }
            }
            initialAdapter?.addNewData(initialList)
            nameAdapter?.addNewData(list)
        })
        // First load uses whatever et_search holds when the screen opens.
        search()
    }

    private fun initSearch() {
        et_search.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) { //EditorInfo.IME_ACTION_SEARCH、EditorInfo.IME_ACTION_SEND等分别对应搜索、发送等动作
                search()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }

        tv_cancel.setOnClickListener {
            // Reruns the search with empty text after clearing the box.
            et_search.setText("")
            search()
        }
    }

    private fun search() {
        viewModel.getBlueNameList(et_search.toText)
    }
}
