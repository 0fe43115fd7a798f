/*
 * Runnable that requests weather for a fixed city name through the listener's fragment.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

class BeijingWeatherRunnable(private val listener: CropManageFragment.MyAMapLocationListener) : Runnable {
    override fun run() {
        listener.fragment.getWeather("北京")
    }
}
