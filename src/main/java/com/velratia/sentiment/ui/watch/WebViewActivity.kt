package com.velratia.sentiment.ui.watch

import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseActivity
import com.velratia.sentiment.config.ARouterPath
import com.velratia.sentiment.ui.watch.viewmodel.WebViewViewModel

/**
 * 网页加载页面，url 为要打开的地址
 */
@Route(path = ARouterPath.webView)
class WebViewActivity : BaseActivity<WebViewViewModel>() {

    override fun setContentId(): Int = R.layout.activity_web_view

    override fun initViews() {
        titleView?.left_res?.setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                titleView?.setTitleWhite(view.title)
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
