package com.velratia.sentiment.ui.mine.model

class UserInfo {
    //用户id
    var id: String? = null

    //是否开通全网搜索，1开通
    var fastSearch: Int? = null

    //姓名
    var userName: String? = null

    //账号
    var loginName: String? = null

    //手机号
    var phone: String? = null

    //邮箱
    var email: String? = null

    //有效期
    var validTime: String? = null

    //账号类型，1正式
    var userType: Int? = null

    //蓝名单开关，1开启
    var sourceSwitch: Int? = null

    //1正常，2冻结，其余过期
    var userStatus: String? = null

    //单位
    var company: String? = null
}
