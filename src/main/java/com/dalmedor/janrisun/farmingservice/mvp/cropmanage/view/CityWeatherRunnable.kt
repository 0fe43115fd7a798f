/*
 * Runnable that requests weather for the fragment's mCityName through the listener; a null
 * mCityName throws NullPointerException here.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

class CityWeatherRunnable(private val listener: CropManageFragment.MyAMapLocationListener) : Runnable {
    override fun run() {
        listener.fragment.getWeather(listener.fragment.mCityName!!)
    }
}
