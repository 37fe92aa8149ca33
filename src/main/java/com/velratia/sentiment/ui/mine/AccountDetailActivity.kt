/*
 * Account screen with two tabs: basic details and permissions. It requests account data on open
 * and again on pull-to-refresh. A result stops the refresh spinner, passes the user to the details
 * fragment and passes the whole result to the permissions fragment. An error only stops the
 * spinner.
 */
package com.velratia.sentiment.ui.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.ui.mine.adapter.MyPageAdapter
import com.velratia.sentiment.ui.mine.viewmodel.AccountDetailViewModel

@Route(path = ARouterPath.accountDetail)
class AccountDetailActivity : BaseActivity<AccountDetailViewModel>() {

    lateinit var accountDetailFragment: AccountDetailFragment
    lateinit var permissionFragment: PermissionFragment

    override fun setContentId(): Int = R.layout.activity_account_detail

    override fun initViews() {
        titleView?.setTitleWhite("账号信息")
        viewModel.getAccountInfo()
        // Must run before the observers below, because their callbacks use the lateinit fragment
        // fields that initTab assigns.
        initTab()

        viewModel.accountLiveData.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.srl_account).isRefreshing = false
            // A result without a user leaves the details tab unchanged, but the permissions tab
            // still receives the result.
            it.user?.let { it1 -> accountDetailFragment.setInfo(it1) }
            permissionFragment.setData(it)
        }
        viewModel.throwableEvent.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.srl_account).isRefreshing = false
        }
        findViewById<SwipeRefreshLayout>(R.id.srl_account).setOnRefreshListener {
            viewModel.getAccountInfo()
        }
    }

    private fun initTab() {
        accountDetailFragment = AccountDetailFragment()
        permissionFragment = PermissionFragment()
        val fragments = ArrayList<Fragment>()
        fragments.add(accountDetailFragment)
        fragments.add(permissionFragment)
        val titles = ArrayList<String>()
        titles.add("基本信息")
        titles.add("权限信息")

        val adapter = MyPageAdapter(
            supportFragmentManager, fragments, titles
        )
        findViewById<ViewPager>(R.id.vp_account).adapter = adapter
        // A limit equal to the page count keeps both fragments alive, so updates reach the tab
        // that is not showing.
        findViewById<ViewPager>(R.id.vp_account).offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tab_account).setupWithViewPager(findViewById(R.id.vp_account))
    }
}
