/*
 * Logs every activity lifecycle event at verbose level through LoggerUtils, writing the activity's
 * toString followed by the event name. It keeps no state and changes no behaviour; MyApplication
 * registers one instance so every activity in the process is covered.
 */
package com.dalmedor.risingsun.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalmedor.risingsun.utils.LoggerUtils

class MyApplicationLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Each override builds its message the same way, so log lines differ only in the event
        // name.
        LoggerUtils.v(activity.toString() + "  onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        LoggerUtils.v(activity.toString() + "  onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        LoggerUtils.v(activity.toString() + "  onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {
        LoggerUtils.v(activity.toString() + "  onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
        LoggerUtils.v(activity.toString() + "  onActivityStopped")
    }

    /**
     * Called while state is being saved; only the event is logged and outState is left unchanged.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LoggerUtils.v(activity.toString() + "  onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        LoggerUtils.v(activity.toString() + "  onActivityDestroyed")
    }
}
