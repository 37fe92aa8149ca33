/*
 * App-wide constants: agreement page addresses, the storage permission pair and the WeChat app id.
 */
package com.velratia.sentiment.config

import android.Manifest

/**
 * APP常量配置
 */
object Consts {

    //服务协议地址
    const val serviceUrl = "https://app.example/serviceAgreement.html"
    //隐私政策地址
    const val privacyUrl = "https://app.example/privacyAgreement.html"

    /**
     * Both storage permissions, so they can be asked for together.
     */
    val STORAGE = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    //微信AppID
    const val wxAppId = "YOUR_WX_APP_ID"


}
