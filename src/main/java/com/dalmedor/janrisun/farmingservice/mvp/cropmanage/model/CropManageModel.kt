package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model

import com.dalmedor.janrisun.farmingservice.api.MyRetrofitManager
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Observable

/**
 * Wraps the crop and plot endpoints and both weather lookups, composing each with
 * SchedulerUtils.ioToMain() so all callers get the same scheduling.
 */
class CropManageModel {

    fun request(sid: String, ajax: String): Observable<JsonObject> {
        return MyRetrofitManager.service.requestBaseData(sid, ajax)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * vcareano is passed through unchanged. The plot list comes back a page at a time (pageNo from
     * 1, pageSize rows) as a raw JsonArray for the view to map.
     */
    fun requestPlotData(sid: String, ajax: String, vcareano: String, pageNo: Int, pageSize: String): Observable<JsonArray> {
        return MyRetrofitManager.service.requestPlotData(sid, ajax, vcareano, pageNo, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }

    fun requestLocationWeather(location: String): Observable<WeatherBean> {
        return MyRetrofitManager.weatherService.requestWeatherData(location)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same response type as requestLocationWeather, only keyed by city name.
     */
    fun requestCityWeather(city: String): Observable<WeatherBean> {
        return MyRetrofitManager.weatherService.requestCityWeatherData(city)
            .compose(SchedulerUtils.ioToMain())
    }
}
