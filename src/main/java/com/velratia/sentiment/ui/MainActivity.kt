/*
 * Hosts four tab fragments in one container and switches among them by hiding every other tracked
 * fragment and showing the chosen one. Fragments are created on first selection, added to the
 * container once and recorded in `fragments`, which `showFragment` walks to decide what to hide,
 * while `curPage` holds the selected tab index. On start the home tab is shown and a version check
 * runs. Pressing back twice within 2000 ms finishes all activities. A `refreshPlanList` event
 * discards the home and monitor fragments so that new instances are built on their next selection.
 */
package com.velratia.sentiment.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.view.KeyEvent
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.bs.base.bean.MessageEvent
import com.bs.base.utils.AppManager
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.home.HomeFragment
import com.velratia.sentiment.ui.home.viewmodel.HomeViewModel
import com.velratia.sentiment.ui.mine.MineFragment
import com.velratia.sentiment.ui.monitor.MonitorFragment
import com.velratia.sentiment.ui.warning.WarningFragment
import com.velratia.sentiment.util.RenewVersionUtil

@Route(path = ARouterPath.main)
class MainActivity : BaseActivity<HomeViewModel>() {

    /**
     * Each tab field stays null until its tab is first selected; the refresh event can set home
     * and monitor back to null.
     */
    var homeFragment: HomeFragment? = null
    var mineFragment: MineFragment? = null
    var monitorFragment: MonitorFragment? = null
    var warningFragment: WarningFragment? = null

    /**
     * Holds every fragment added to the container, in the order added; a removed fragment must
     * also leave this list or `showFragment` would still try to hide it.
     */
    var fragments: MutableList<Fragment> = mutableListOf()

    override fun setContentId(): Int = R.layout.activity_main

    override fun initViews() {
        initPage()

        RenewVersionUtil().renewVersion(false, this)
    }

    /**
     * `initFragment` runs first so home is visible before any tap; each button index here must
     * match the branches in `onNavigationItemSelected`.
     */
    private fun initPage() {
        initFragment()
        findViewById<LinearLayout>(R.id.ll_home).setOnClickListener {
            onNavigationItemSelected(0)
        }
        findViewById<LinearLayout>(R.id.ll_monitor).setOnClickListener {
            onNavigationItemSelected(1)
        }
        findViewById<LinearLayout>(R.id.ll_alert).setOnClickListener {
            onNavigationItemSelected(2)
        }
        findViewById<LinearLayout>(R.id.ll_mine).setOnClickListener {
            onNavigationItemSelected(3)
        }
    }

    /**
     * Home is shown directly rather than through `onNavigationItemSelected(0)`, because `curPage`
     * already starts at 0 and that call would return early.
     */
    private fun initFragment() {
        homeFragment = HomeFragment()
        addFragment(homeFragment!!)
        showFragment(homeFragment!!)
        findViewById<LinearLayout>(R.id.ll_home).isSelected = true
    }

    private fun addFragment(fragment: Fragment) {
        // The `isAdded` check keeps a fragment from being added to the container twice or listed
        // twice in `fragments`.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.fl_main, fragment).commitAllowingStateLoss()
            fragments.add(fragment)
        }

    }

    private fun showFragment(fragment: Fragment) {
        // Each other fragment gets its own hide transaction. For example, with home, monitor and
        // warning added, selecting monitor hides home and warning and then shows monitor.
        fragments.forEach {
            if (it != fragment) {
                supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
            }
        }
        supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()

    }

    /**
     * Starts at 0 to match the home tab shown by `initFragment`.
     */
    private var curPage: Int = 0
    private fun onNavigationItemSelected(pos: Int): Boolean {
        // Tapping the current tab runs no transactions and leaves selection unchanged.
        if (pos == curPage) return true
        curPage = pos
        // All four buttons are cleared first so that only the branch below marks one as selected.
        setUnSelect()
        when (pos) {
            0 -> {
                if (homeFragment == null) homeFragment = HomeFragment()
                addFragment(homeFragment!!)
                showFragment(homeFragment!!)
                findViewById<LinearLayout>(R.id.ll_home).isSelected = true
            }
            1 -> {
                if (monitorFragment == null) monitorFragment = MonitorFragment()
                addFragment(monitorFragment!!)
                showFragment(monitorFragment!!)
                findViewById<LinearLayout>(R.id.ll_monitor).isSelected = true
            }
            2 -> {
                if (warningFragment == null) warningFragment = WarningFragment()
                addFragment(warningFragment!!)
                showFragment(warningFragment!!)
                findViewById<LinearLayout>(R.id.ll_alert).isSelected = true
            }
            3 -> {
                if (mineFragment == null) mineFragment = MineFragment()
                addFragment(mineFragment!!)
                showFragment(mineFragment!!)
                findViewById<LinearLayout>(R.id.ll_mine).isSelected = true
            }


        }
        return true
    }

    private fun setUnSelect() {
        findViewById<LinearLayout>(R.id.ll_home).isSelected = false
        findViewById<LinearLayout>(R.id.ll_monitor).isSelected = false
        findViewById<LinearLayout>(R.id.ll_alert).isSelected = false
        findViewById<LinearLayout>(R.id.ll_mine).isSelected = false

    }

    /**
     * 退出时间
     */
    private var exitTime: Long = 0
    /**
     * Returning true consumes the back press. Example: `exitTime` is 0, so a press at 10000 ms
     * shows the toast and stores 10000; a press at 11500 ms (gap 1500) finishes all activities; a
     * press at 12500 ms instead (gap 2500) shows the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000L) {
                toastNormal("再按一次退出")
                exitTime = System.currentTimeMillis()
            } else {
                AppManager.getAppManager().finishAllActivity()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onEventMainThread(message: MessageEvent) {
        super.onEventMainThread(message)
        // Only home and monitor are removed; warning and mine keep their instances. The null
        // fields make the next selection of those tabs create fresh fragments.
        when (message.msgType) {
            EventId.refreshPlanList -> {

                if (homeFragment != null) {
                    supportFragmentManager.beginTransaction().remove(homeFragment!!).commitAllowingStateLoss()
                    fragments.remove(homeFragment!!)
                    homeFragment = null
                }
                if (monitorFragment != null) {
                    supportFragmentManager.beginTransaction().remove(monitorFragment!!).commitAllowingStateLoss()
                    fragments.remove(monitorFragment!!)
                    monitorFragment = null
                }

            }

        }
    }
}
