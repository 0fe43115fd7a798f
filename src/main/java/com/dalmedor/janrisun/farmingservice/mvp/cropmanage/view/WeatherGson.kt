/*
 * Maps a weather reply onto a WeatherInfo and returns null instead of a half-filled object when
 * the result, update time or daily forecasts are missing.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherDaysForecast
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherInfo

/**
 * Turns a weather query reply into the WeatherInfo the farm tab shows. Only today and the next
 * four days are kept, so index 0 is today (refreshUi shifts by one only from six entries).
 */
object WeatherGson {

    fun getWeather(bean: WeatherBean): WeatherInfo? {
        val result = bean.result ?: return null
        val info = WeatherInfo()
        info.city = result.city
        // "2018-05-01 10:20:00" -> "10:20"
        info.updateTime = result.updatetime?.substringAfter(' ')?.take(5) ?: return null
        info.temperature = result.temp
        info.humidity = result.humidity
        info.quality = result.aqi?.quality
        info.aqi = result.aqi?.aqi
        // mapTo appends to the info's own list; each day keeps daytime and night weather and wind,
        // with labelled high and low temperatures such as 高温 30℃.
        result.daily.take(5).mapTo(info.weatherDaysForecast) {
            WeatherDaysForecast(it.day.weather, it.night.weather, it.day.winddirect, it.day.windpower,
                    it.night.winddirect, it.night.windpower, "高温 ${it.day.temphigh}℃", "低温 ${it.night.templow}℃")
        }
        // An empty daily array yields null, so callers never see a forecast list without today.
        return if (info.weatherDaysForecast.isEmpty()) null else info
    }
}
