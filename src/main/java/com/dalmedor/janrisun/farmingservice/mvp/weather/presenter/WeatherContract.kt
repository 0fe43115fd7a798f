/*
 * Pairs the weather view and presenter: the presenter accepts location or city requests, and the
 * view receives a WeatherBean via go2weather or an error via showError.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.presenter

import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean
import com.dalmedor.risingsun.base.IBaseView
import com.dalmedor.risingsun.base.IPresenter

interface WeatherContract {

    interface View:IBaseView{
        fun go2weather(weatherBean: WeatherBean)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter:IPresenter<View>{
        fun getLocationWeather(location:String)
        fun getCityWeather(city:String)
    }
}
