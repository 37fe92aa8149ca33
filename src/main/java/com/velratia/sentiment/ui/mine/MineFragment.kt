/*
 * Fragment that loads the user's account info through MineViewModel on start, on pull-to-refresh
 * and after a login-success event, then fills the header views from userInfoLiveData. Tapping the
 * header routes through ARouter to account detail when isLogin() is true, otherwise to login. The
 * other entries route to the plan list, settings, feedback, watch and blueName pages. Both the
 * info callback and the failure event stop the refresh spinner. Logout goes through a confirmation
 * dialog that is built once, clears the account, opens login and finishes the host activity.
 */
package com.velratia.sentiment.ui.mine

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.CommonUtil
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseFragment
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.mine.viewmodel.MineViewModel
import com.velratia.sentiment.util.AccountManager
import com.velratia.sentiment.util.DialogHelper
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment<MineViewModel>() {

    override fun setContentId(): Int {
        return R.layout.fragment_mine
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        getUserInfo()

        rl_userInfo.setOnClickListener {
            if (isLogin()) {
                ARouter.getInstance().build(ARouterPath.accountDetail).navigation()
            } else {
                ARouter.getInstance().build(ARouterPath.login).navigation()
            }
        }

        tv_warn.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.planList)
                .withInt("type", 2).navigation()
        }

        tv_program.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.planList).navigation()
        }

        btn_loginOut.setOnClickListener {
            // The dialog is built on the first tap and reused on later taps. Its first callback is
            // empty, and its second logs out, opens login and finishes the host activity.
            if (loginOutDialog == null) loginOutDialog =
                DialogHelper.getTwoButtonDialog(requireContext(), "提示", "是否确认退出登录？", {}, {
                    AccountManager.loginOut()
                    ARouter.getInstance().build(ARouterPath.login).navigation()
                    requireActivity().finish()
                })
            loginOutDialog?.show()
        }

        tv_setting.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.setting).navigation()
        }

        tv_feedback.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.feedBack).navigation()
        }

        srl_mine.setOnRefreshListener {
            getUserInfo()
        }

        /**
         * 账户信息回调
         */
        viewModel.userInfoLiveData.observe(this) {
            // Stops the spinner for every load, whether srl_mine started it or initViews or a
            // login event did.
            srl_mine.isRefreshing = false
            tv_name.text = it.userName
            tv_account.text = it.loginName
            tv_validTime.text = it.validTime
            // A userType of 1 shows the real-account icon and hides rl_toReal. Any other value
            // shows the test icon and the rl_toReal entry.
            when (it.userType) {
                1 -> {
                    iv_userType.setImageResource(R.drawable.ic_mine_account_real)
                    rl_toReal.visibility = View.GONE
                }
                else -> {
                    iv_userType.setImageResource(R.drawable.ic_mine_account_test)
                    rl_toReal.visibility = View.VISIBLE
                }
            }

            // The tv_blueName entry is visible only when sourceSwitch equals 1.
            tv_blueName.visibility = if (it.sourceSwitch == 1) View.VISIBLE else View.GONE
        }

        viewModel.throwableEvent.observe(this) {
            // 请求失败回调
            srl_mine.isRefreshing = false
        }

        iv_call.setOnClickListener {
            CommonUtil.callPhone(requireContext(), "12345678")
        }

        btn_watch.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.watch).navigation()
        }

        tv_blueName.setOnClickListener {
            ARouter.getInstance().build(ARouterPath.blueName).navigation()
        }

    }

    /**
     * 获取账户信息
     */
    fun getUserInfo() {
        viewModel.getUserInfo()
    }

    // Held across taps of btn_loginOut, so each fragment instance builds at most one logout
    // dialog.
    var loginOutDialog: Dialog? = null

    // Reloads user info after EventId.loginSuccess and resets the header after EventId.loginOut.
    // Other event types only reach the base handler.
    override fun onEventMainThread(messageEvent: MessageEvent) {
        super.onEventMainThread(messageEvent)
        if (messageEvent.msgType == EventId.loginSuccess) {
            getUserInfo()
        }
        if (messageEvent.msgType == EventId.loginOut) {
            loginOut()
        }
    }

    // Resets only the name text and the user-type icon. tv_account, tv_validTime, rl_toReal and
    // tv_blueName keep their last values.
    private fun loginOut() {
        tv_name.text = "点击登录"
        iv_userType.setImageResource(R.drawable.ic_mine_account_test)
    }


}
