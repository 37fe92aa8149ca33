/*
 * Application subclass that installs RxHttp's OkHttp client and default domain on each process
 * start, after the base class setup.
 */
package com.velratia.sentiment

import com.bs.base.base.BaseApplication
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import java.util.concurrent.TimeUnit

class ProjectAPP : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so the base class finishes its setup first.
        initHttp()
    }

    companion object {
        //服务器地址，可用系统属性 sentiment.baseUrl 指定
        private const val BASE_URL = "http://localhost:8080/"

        /**
         * 初始化网络请求：超时时间与服务器地址
         */
        @JvmStatic
        fun initHttp() {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
            RxHttpPlugins.init(client)
            RxHttpPlugins.setDefaultDomain(System.getProperty("sentiment.baseUrl", BASE_URL))
        }
    }
}
