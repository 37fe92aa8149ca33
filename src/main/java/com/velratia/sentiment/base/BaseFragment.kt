package com.velratia.sentiment.base

import com.bs.base.aac.CommonViewModel
import com.bs.base.base.CommonVMFragment
import com.velratia.sentiment.config.getToken

abstract class BaseFragment<VM : CommonViewModel> : CommonVMFragment<VM>() {

    /**
     * 是否已登录（保存有token）
     */
    fun isLogin(): Boolean = getToken().isNotEmpty()
}
