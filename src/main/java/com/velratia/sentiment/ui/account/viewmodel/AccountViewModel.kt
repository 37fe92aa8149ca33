/*
 * Drives the account screens: it loads the area list, logs in, changes the password and submits
 * registration requests through AccountRepository. Input checks run before any request, and the
 * first failing check shows an error toast and returns. Login stores the token, re-initialises
 * HTTP and then fetches user info. That fetch saves the user id and fastSearch, posts the login
 * event, opens the main route and sets finishEvent.
 */
package com.velratia.sentiment.ui.account.viewmodel

import androidx.lifecycle.MediatorLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.AppManager
import com.bs.base.utils.CommonUtil
import com.bs.base.utils.SPUtil
import com.velratia.sentiment.ProjectAPP
import com.velratia.sentiment.base.BaseViewModel
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.config.SPKeys
import com.velratia.sentiment.ui.account.AccountRepository
import com.velratia.sentiment.ui.account.model.AreaInfo
import com.velratia.sentiment.ui.mine.repository.MineRepository
import com.velratia.sentiment.util.DialogHelper

import org.greenrobot.eventbus.EventBus

class AccountViewModel : BaseViewModel() {

    /**
     * 请求获取地区响应
     */
    val areaLiveData = MediatorLiveData<List<AreaInfo>>()

    /**
     * Asks for the "sys_area" dictionary and publishes the list through areaLiveData.
     */
    fun getArea() {
        launchLoad("") {
            val data = AccountRepository.getArea("sys_area")
            areaLiveData.postValue(data)
        }
    }

    fun login(
        account: String?,
        pwd: String?
    ) {
        launchLoad("") {
            val token = AccountRepository.login(
                account,
                pwd
            )
            SPUtil.putString(SPKeys.token, token)
            //保存token后重新初始化网络请求
            ProjectAPP.initHttp()
            // Runs only after the token is stored and HTTP is set up again, so the info request
            // goes out with the new login.
            getUserInfo()
        }

    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        launchNoLoadToast({
            val userData = MineRepository.getAccountInfo()

            SPUtil.putString(SPKeys.userId, userData.user?.id)
            // A null user or fastSearch throws here, so the toast, event, navigation and finish
            // below are skipped.
            SPUtil.putInt(SPKeys.fastSearch, userData.user?.fastSearch!!)
            toastSuccess("登录成功")
            EventBus.getDefault().post(MessageEvent(EventId.loginSuccess))
            ARouter.getInstance().build(ARouterPath.main).navigation()
            finishEvent.postValue(true)
        }, {
            // Failures are handed to throwableEvent for the observing screen.
            throwableEvent.postValue(it)
        })
    }

    /**
     * 修改密码
     */
    fun changePWD(oldPwd: String, newPwd: String, pwdAgain: String,) {
        // Checks stop at the first problem, so an empty old password hides a later mismatch.
        if (oldPwd.isEmpty()) {
            toastError("请输入原密码")
            return
        }
        if (newPwd.isEmpty()) {
            toastError("请输入新密码")
            return
        }
        if (pwdAgain.isEmpty()) {
            toastError("请在此输入密码")
            return
        }
        // The mismatch test is reached only when all three fields are non-empty.
        if (newPwd != pwdAgain) {
            toastError("两次密码不一致")
            return
        }

        launchLoad("") {
            AccountRepository.changePWD(oldPwd, newPwd)
            toastSuccess("修改成功")
            finishEvent.postValue(true)
        }
    }

    /**
     * 注册
     */
    fun apply(userName: String, email: String, phone: String, province: String?, company: String) {
        // A name is rejected if it is one character long or if CommonUtil finds any non-Chinese
        // character.
        if (userName.length < 2 || !CommonUtil.isAllChinese(userName)) {
            toastError("请输入正确真实姓名")
            return
        }
        if (!CommonUtil.isMobileNO(phone)) {
            toastError("请输入正确手机号")
            return
        }
        if (!CommonUtil.isEmail(email)) {
            toastError("请输入您的正确邮箱")
            return
        }
        if (province.isNullOrEmpty()) {
            toastError("请选择您的城市")
            return
        }
        if (company.length < 2) {
            toastError("请输入您正确的单位名称")
            return
        }

        launchLoad("") {
            AccountRepository.apply(userName, email, phone, province, company)
            DialogHelper.getOneButtonDialog(
                AppManager.getAppManager().currentActivity(), "提示", "您的账号注册申请已提交，请耐心等待审核。"
            ) {
                // This closes whichever activity is current when the button is pressed.
                AppManager.getAppManager().currentActivity().finish()
            }.show()
        }
    }

}
