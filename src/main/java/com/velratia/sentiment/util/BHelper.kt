/*
 * Binds a ViewPager of fragments to a TabLayout and gives each tab the item_tab_home custom view.
 * Tab styles are first set assuming page 0 is selected, and a selection listener keeps them in
 * step afterwards. Every tab is white, so only size and weight mark the selected one: bold 18sp
 * when selected, regular 16sp otherwise.
 */
package com.velratia.sentiment.util

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.R

object BHelper {

    fun initTab(
        context: Context,
        viewPager: ViewPager,
        tabLayout: TabLayout,
        mTitle: MutableList<String>,
        mFragments: MutableList<Fragment>,
        supportFragmentManager: FragmentManager
    ) {
        val adapter = MyCommonPageAdapter(supportFragmentManager, mFragments)
        viewPager.adapter = adapter
        // ViewPager keeps this many pages on each side of the current one, so with 3 fragments and
        // a limit of 3 every page stays created.
        viewPager.offscreenPageLimit = mFragments.size
        tabLayout.setupWithViewPager(viewPager)

        for (i in 0..adapter.count) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            // Replacing the default tab view is what makes tv_tab available for the styling below
            // and in the listener.
            tab?.setCustomView(R.layout.item_tab_home)
            val tab_title = tab?.customView?.findViewById<TextView>(R.id.tv_tab)
            // Titles are read by the same index as the fragments, so mTitle must follow the order
            // of mFragments.
            tab_title?.text = mTitle[i]
            if (i == 0) {               //默认选中第一页，让第一个大
                tab_title?.setTextColor(context.resources.getColor(R.color.white))
                tab_title?.textSize = 18f
                tab_title?.typeface = Typeface.DEFAULT_BOLD
            } else {                     //默认其他小
                tab_title?.setTextColor(context.resources.getColor(R.color.white))
                tab_title?.textSize = 16f
                tab_title?.typeface = Typeface.DEFAULT
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {   //选中加粗字体
                // The tab's custom view is looked up again for each property because the listener
                // keeps no reference to it.
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)
                    ?.setTextColor(context.resources.getColor(R.color.white))
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)?.textSize = 18f
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)?.typeface =
                    Typeface.DEFAULT_BOLD
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {   //恢复正常
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)
                    ?.setTextColor(context.resources.getColor(R.color.white))
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)?.textSize = 16f
                tab?.customView?.findViewById<TextView>(R.id.tv_tab)?.typeface =
                    Typeface.DEFAULT
            }

            // Reselecting a tab leaves its style unchanged, since it is already bold.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }
}
