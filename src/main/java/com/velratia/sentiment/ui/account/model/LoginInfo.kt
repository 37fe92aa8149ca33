/*
 * Response type that adds a nullable login token to BaseResp.
 */
package com.velratia.sentiment.ui.account.model

import com.bs.base.http.BaseResp

class LoginInfo : BaseResp<Any>() {
    var token: String? = null
}
