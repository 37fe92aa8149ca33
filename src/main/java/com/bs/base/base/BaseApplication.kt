/*
 * Sets up process-wide services when the application starts: it publishes the instance in a static
 * field, turns on ARouter logging and debug mode before initializing it, attaches an Android log
 * adapter to Logger, and installs default header and footer factories for every
 * SmartRefreshLayout.
 */
package com.bs.base.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class BaseApplication : Application() {


    companion object {
        /**
         * Assigned in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var baseApplication: BaseApplication
    }

    override fun onCreate() {
        super.onCreate()
        baseApplication = this
        ARouter.openLog()
        ARouter.openDebug()
        ARouter.init(this)
        Logger.addLogAdapter(object : AndroidLogAdapter() {})
        setRefreshLayout()
    }


    /**
     * 默认全局刷新加载样式
     */
    private fun setRefreshLayout() {


        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            ClassicsHeader(context)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }
}
