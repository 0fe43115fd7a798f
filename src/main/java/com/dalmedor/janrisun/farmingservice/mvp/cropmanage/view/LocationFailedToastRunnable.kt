/*
 * Runnable posted by WeatherStringCallback when a weather response contains "error"; it shows a
 * short toast on the callback's fragment activity.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import android.widget.Toast

class LocationFailedToastRunnable(private val callback: WeatherStringCallback) : Runnable {
    override fun run() {
        Toast.makeText(callback.fragment.activity, "无法获取当前位置", Toast.LENGTH_SHORT).show()
    }
}
