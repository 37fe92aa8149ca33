/*
 * Account response holding the user, permission list and settings, each null until set.
 */
package com.velratia.sentiment.ui.mine.model

import com.bs.base.http.BaseResp

class AccountInfo : BaseResp<Any>() {
    //用户
    var user: UserInfo? = null

    //权限
    var permissions: List<UserPermissionInfo>? = null

    //设置
    var settings: UserSettingInfo? = null


}
