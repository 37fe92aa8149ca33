/*
 * Builds a screen with a banner at the top and a tab strip bound to a pager of three list
 * fragments, created with arguments 1, 2 and 3. initViews sets up the pages before it touches the
 * title and banner. It then asks the view model for banner data and renders whatever
 * bannerLiveData emits later. The right-hand text closes the screen, and its wording depends on
 * login state. An app-bar listener switches the tab strip and pager between white and transparent
 * backgrounds, and a tab listener keeps the selected tab's label bold and dark.
 */
package com.velratia.sentiment.ui.watch

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.watch.viewmodel.WatchViewModel
import com.velratia.sentiment.util.AppBarStateChangeListener
import com.velratia.sentiment.util.JavaUtil
import com.velratia.sentiment.util.MyCommonPageAdapter
import kotlinx.android.synthetic.main.activity_watch.*

/**
 * @description: 舆情观察
 **/
@Route(path = ARouterPath.watch)
class WatchActivity:BaseActivity<WatchViewModel>() {
    override fun initViews() {
        initPage()
        titleView?.center_txt?.text = "舆情观察"
        titleView?.center_txt?.setTextColor(resources.getColor(R.color.white))
        titleView?.left_res?.visibility = View.GONE
        viewModel.getBanner()

        // The request is sent before this observer is attached, but LiveData still delivers its
        // latest value to a newly started observer, so a quick reply is not lost.
        viewModel.bannerLiveData.observe(this,{
            JavaUtil.loadBanner(banner_watch,it,this)
        })

        if(isLogin()){
            tv_left.text = ""
            tv_right.text = "返回专业版"
        }else{
            tv_left.text = "专业版本，请"
            tv_right.text = "登录"
        }

        // In both login states, a tap only finishes this activity; no login screen is opened here.
        tv_right.setOnClickListener {
            finish()
        }

        abl_watch.addOnOffsetChangedListener(object: AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                // Only the fully collapsed and fully expanded states change colours, so in the
                // states between them the last background stays.
                if(state == State.COLLAPSED){
                    tab_watch.setBackgroundResource(R.color.white)
                    vp_watch.setBackgroundResource(R.color.white)
                }
                if (state == State.EXPANDED){
                    tab_watch.setBackgroundResource(R.color.transparent)
                    vp_watch.setBackgroundResource(R.color.transparent)
                }
            }
        })

    }

    private fun initPage() {
        val list = mutableListOf<Fragment>()
        list.add(WatchListFragment.newInstance(1))
        list.add(WatchListFragment.newInstance(2))
        list.add(WatchListFragment.newInstance(3))
        val adapter = MyCommonPageAdapter(supportFragmentManager,list)
        vp_watch.adapter = adapter
        // The offscreen limit equals the page count (3), so every page's fragment stays alive and
        // switching tabs never rebuilds a list.
        vp_watch.offscreenPageLimit = list.size
        // setupWithViewPager creates one tab per adapter page, so the custom views below must be
        // set after this call.
        tab_watch.setupWithViewPager(vp_watch)
        val tab0 = tab_watch.getTabAt(0)
        tab0?.setCustomView(R.layout.item_tab_watch)
        tab0?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.text = "舆情热点"
        // Tab 0 starts out selected, so its label is styled by hand; the listener below fires only
        // on later changes.
        tab0?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.setTextColor(resources.getColor(R.color.defTextColor))
        tab0?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.typeface = Typeface.DEFAULT_BOLD

        val tab1 = tab_watch.getTabAt(1)
        tab1?.setCustomView(R.layout.item_tab_watch)
        tab1?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.text = "舆情报告"

        val tab2 = tab_watch.getTabAt(2)
        tab2?.setCustomView(R.layout.item_tab_watch)
        tab2?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.text = "舆情预测"
        tab_watch.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Restores the hint colour and normal weight, mirroring onTabSelected.
                tab?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.setTextColor(resources.getColor(R.color.hintTextColor))
                tab?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.typeface = Typeface.DEFAULT
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.setTextColor(resources.getColor(R.color.defTextColor))
                tab?.customView?.findViewById<TextView>(com.meldebex.yuqing.R.id.tv_content)?.typeface = Typeface.DEFAULT_BOLD
            }
        })

    }

    override fun setContentId(): Int {
       return R.layout.activity_watch
    }

}
