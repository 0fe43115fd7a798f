/*
 * Base Application that sets up the global context, logging, shared preferences, networking, tool
 * and display helpers, and registers an activity-lifecycle logger. It is abstract, so a concrete
 * subclass must be the one the app starts. MultiDex is installed in attachBaseContext, before
 * onCreate runs. The static context is set first in onCreate, which Context.showToast relies on.
 */
package com.dalmedor.risingsun.app

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.dalmedor.risingsun.utils.DisplayManager
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.lzy.okgo.OkGo
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.vondear.rxtool.RxTool
import kotlin.properties.Delegates

abstract class MyApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes from secondary dex files are loadable during startup.
        MultiDex.install(this)
    }
    companion object {
        private val TAG = "MyApplication"
        @JvmStatic
        var context: Context by Delegates.notNull()
            private set
    }
    /**
     * One callback instance, registered once in onCreate.
     */
    private val mActivityLifecycleCallbacks = MyApplicationLifecycleCallbacks()
    override fun onCreate() {
        super.onCreate()
        // Assigned before the other initializers, so they can read MyApplication.context.
        context = applicationContext
        //日志信息
        initConfig()
        /**
         * SharePerf 初始化
         */
        SharePrefHelper.getInstance(this)
        //okgo初始化
        OkGo.getInstance()
        /**
         * RxTool初始化
         */
        RxTool.init(this)
        /**
         * DisplayManager 初始化
         */
        DisplayManager.init(this)
        /**
         * 注册Activity生命周期回调
         */
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
    }

    public fun initConfig() {
        /**
         * showThreadInfo(false): hide the thread info.
         * methodCount(3): methods count to show.
         * methodOffset(2): change the start method offset.
         */
        val formatStrategy = PrettyFormatStrategy
                .newBuilder()
                .showThreadInfo(false)
                .methodCount(3)
                .methodOffset(2)
                .tag("CommanderApp")
                .build()
        // isLoggable always returns false, so this adapter writes no log output at any priority.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean = false
        })
    }
}
