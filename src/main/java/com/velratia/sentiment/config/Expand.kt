/*
 * Kotlin extensions for EditText text, throttled clicks and logging that skips null.
 */
package com.velratia.sentiment.config

import android.view.View
import android.widget.EditText
import com.bs.base.http.RxSchedulers
import com.jakewharton.rxbinding4.view.clicks
import com.orhanobut.logger.Logger

//查询EditText内容不用每次都写text.toString()
val EditText.toText: String
    get() {
        return text.toString()
    }


//EditText 内容是否为空
val EditText.isEmpty: Boolean
    get() {
        return text.toString().length == 0
    }

//防点击事件
fun View.intervalClick(click: (View) -> Unit) {
    // Clicks pass through RxSchedulers.intervalClick before the handler; the empty error callback
    // stops stream errors from being thrown.
    clicks()
        .compose(RxSchedulers.intervalClick())
        .subscribe({ click(this) }, {})
}

//打印V级日志
fun logV(text:String?) {
    // Null text logs nothing.
    text?.let {
        Logger.v(it)
    }
}
//打印E级日志
fun logE(text:String?) {
    text?.let {
        Logger.e(it)
    }
}
