/*
 * Runs once when the app process starts: it publishes the application context through a static
 * property, then sets up crash reporting and upgrades, speech, a local database, push messaging
 * and the camera streaming SDKs, in that order. The nested singleton is created lazily through a
 * holder object.
 */
package com.dalmedor.janrisun.farmingservice.app

import android.content.Context
import android.os.Environment

import cn.jpush.android.api.JPushInterface

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity
import com.dalmedor.risingsun.app.MyApplication
import com.hik.mcrsdk.MCRSDK
import com.hik.mcrsdk.rtsp.RtspClient
import com.hik.mcrsdk.talk.TalkClientSDK
import com.iflytek.cloud.SpeechUtility
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

import kotlin.properties.Delegates

import org.litepal.LitePal

class GlobalApplication:MyApplication() {
    companion object {
        @JvmStatic
        var context by Delegates.notNull<Context>()
            private set

        const val APP_ID = "YOUR_BUGLY_APP_ID"
        const val APP_CHANNEL = "DEBUG"
        private const val TAG = "GlobalApplication"
    }

    override fun onCreate() {
        super.onCreate()
        // This is assigned right after super.onCreate, so the initialisation calls below and any
        // later code can already read it.
        context = applicationContext
        initBugly()
        SpeechUtility.createUtility(baseContext, "appid=YOUR_IFLYTEK_APP_ID")
        LitePal.initialize(this)
        JPushInterface.setDebugMode(true) // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this) // 初始化 JPush
        MCRSDK.init()
        //注册库到RTSP模块
        RtspClient.initLib()
        MCRSDK.setPrint(1, null)
        TalkClientSDK.initLib()
    }

    private fun initBugly() {
        // All Beta options are set before Bugly.init at the end of this method.
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
        Beta.initDelay = 1000
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.smallIconId = R.mipmap.ic_launcher
        Beta.defaultBannerId = R.mipmap.ic_launcher
        // Downloaded upgrade packages go to the public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS)
        Beta.showInterruptedStrategy = false
        // Only MainActivity is listed, so the upgrade dialog appears only on that screen.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        // The third argument turns on Bugly's debug mode.
        Bugly.init(applicationContext, APP_ID, true)
    }

    /**
     * Holder is loaded on the first getInstance call, so the one instance is built then and reused
     * afterwards.
     */
    class InnerStaticSingleton private constructor() {
        companion object {
            fun getInstance() = Holder.INSTANCE
        }

        // Lazily holds the singleton instance
        private object Holder {
            val INSTANCE = InnerStaticSingleton()
        }
    }


}
