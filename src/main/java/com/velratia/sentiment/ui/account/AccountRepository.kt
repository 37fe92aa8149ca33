/*
 * Wraps the account HTTP calls as suspend functions. Each builds a request through `postRequest`
 * or `getRequest` with an endpoint path, adds form fields, parses the reply with a
 * `BaseRespParser` and awaits it, so any exception from `await` reaches the caller. Only `login`
 * and `getArea` return values; `apply` and `changePWD` discard the parsed reply.
 */
package com.velratia.sentiment.ui.account

import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.config.getRequest
import com.velratia.sentiment.config.getUserID
import com.velratia.sentiment.config.postRequest
import com.velratia.sentiment.ui.account.model.AreaInfo
import com.velratia.sentiment.ui.account.model.LoginInfo

import rxhttp.toParser

object AccountRepository {
    /**
     * 账号登陆
     * @param loginName String 账户名
     * @param pwd String 密码
     * @return String
     */
    suspend fun login(loginName:String?,pwd:String?):String? {
        // The reply is parsed straight into `LoginInfo` rather than a `BaseResp` wrapper, and only
        // its `token` is returned.
        return postRequest("app/login", false)
            .add("loginName", loginName)
            .add("password", pwd)
            .toParser(object : BaseRespParser<LoginInfo>() {}).await().token

    }

    /**
     * 申请账户
     * @param userName 账户姓名
     * @param email 邮箱
     * @param phone 电话
     * @param province 省份
     * @param company 公司
     */
    suspend fun apply(userName:String,email:String,phone:String,province:String,company:String) {
        postRequest("app/acct/apply", false)
            .add("userName", userName)
            .add("email", email)
            .add("phone", phone)
            .add("province", province)
            .add("company", company)
            .toParser(object : BaseRespParser<BaseResp<Int>>() {}).await()

    }

    /**
     * 获取字典数据
     * @param type 字典类型
     */
    suspend fun getArea(type:String):List<AreaInfo> {
        // The dictionary type goes into the path, so a type of "province" requests
        // "app/dict/province"; the list comes from the reply's `data`.
        return getRequest("app/dict/$type", false)
            .toParser(object : BaseRespParser<BaseResp<List<AreaInfo>>>() {}).await().data

    }

    /**
     * This is the only call here that passes true as the second request argument. It also adds the
     * stored user id from `getUserID()` next to both passwords.
     */
    suspend fun changePWD(oldPassword:String?,password:String) {
        postRequest("app/acct/editpsw", true)
            .add("oldPassword", oldPassword)
            .add("password", password)
            .add("id", getUserID())
            .toParser(object : BaseRespParser<BaseResp<Any>>() {}).await()
    }


}
