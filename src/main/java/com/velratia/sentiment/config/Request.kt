/*
 * Builds RxHttp requests as GET or encrypted form POST, optionally adding the saved token as the
 * Authorization header, and reads the user id and token from SPUtil.
 */
package com.velratia.sentiment.config

import android.text.TextUtils
import com.bs.base.utils.SPUtil
import rxhttp.RxHttp
import rxhttp.RxHttpFormParam
import rxhttp.RxHttpNoBodyParam

//统一get请求
fun getRequest(methodName: String, needLogin: Boolean): RxHttpNoBodyParam {

    val request = RxHttp.get(methodName)
    if (needLogin) {
        request.addLoginInfo()
    }
    return request

}

//有token时添加Authorization请求头
private fun RxHttp<*, *>.addLoginInfo() {
    var token = getToken()
    // An empty token, the default when none is saved, adds no header, so needLogin requests still
    // go out.
    if (!TextUtils.isEmpty(token)) {
        this.addHeader("Authorization",token)
    }
}

//统一form请求
fun postRequest(methodName: String, needLogin: Boolean): RxHttpFormParam {
    val request = RxHttp.postEncryptForm(methodName)
    if (needLogin) {
        request.addLoginInfo()
    }
    return request
}

//获取userID
fun getUserID(): String {
    return SPUtil.getString(SPKeys.userId, "")
}

//获取Token
fun getToken(): String {
    return SPUtil.getString(SPKeys.token, "")
}
