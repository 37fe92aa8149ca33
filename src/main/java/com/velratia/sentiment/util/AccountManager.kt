/*
 * Treats a non-empty stored token as the logged-in state. checkLogin reads the token and can route
 * to the login screen. loginOut clears the token and user id from preferences, then broadcasts a
 * logout event over EventBus.
 */
package com.velratia.sentiment.util

import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.bean.MessageEvent
import com.bs.base.utils.SPUtil
import org.greenrobot.eventbus.EventBus
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.config.SPKeys

/**
 * 用户管理类
 */
object AccountManager {




    /**
     * 检测是否登陆
     * @param isNeedLogin => 是否直接跳转登陆界面
     */
    fun checkLogin(isNeedLogin: Boolean): Boolean {
        // A missing key and a null result both become "", so any empty token counts as logged out.
        val token: String =
            SPUtil.getString(SPKeys.token, "") ?: ""
        if (token.isEmpty()){
            if (isNeedLogin){
                ARouter.getInstance().build(ARouterPath.login).navigation()
            }
            return false
        }else {
            return true
        }
    }

    /**
     *  退出登陆
     */
    fun loginOut(){
        SPUtil.remove(SPKeys.token)
        SPUtil.remove(SPKeys.userId)
        // The event is posted after both keys are removed, so subscribers that re-check login
        // state already see it cleared.
        EventBus.getDefault().post(MessageEvent(EventId.loginOut))
    }

}
