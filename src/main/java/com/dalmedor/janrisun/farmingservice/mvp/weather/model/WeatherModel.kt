/*
 * Wraps the weather service's location and city endpoints, returning each as an Observable with
 * SchedulerUtils.ioToMain() already applied for a presenter to subscribe to.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import io.reactivex.Observable

class WeatherModel {

    fun request(location:String): Observable<WeatherBean> = MyRetrofitManager.weatherService.requestWeatherData(location)
            .compose(SchedulerUtils.ioToMain())

    fun requestCityWeather(city:String): Observable<WeatherBean> = MyRetrofitManager.weatherService.requestCityWeatherData(city)
            .compose(SchedulerUtils.ioToMain())
}
