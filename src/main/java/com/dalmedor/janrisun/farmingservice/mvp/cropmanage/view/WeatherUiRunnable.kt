/*
 * Runnable that hands an already-parsed WeatherInfo to the callback fragment's refreshUi;
 * WeatherStringCallback posts it to the UI thread.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherInfo

class WeatherUiRunnable(private val callback: WeatherStringCallback, private val weatherInfo: WeatherInfo) : Runnable {
    override fun run() {
        callback.fragment.refreshUi(weatherInfo)
    }
}
