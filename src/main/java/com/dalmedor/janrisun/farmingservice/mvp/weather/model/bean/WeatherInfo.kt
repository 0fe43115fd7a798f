/*
 * Serializable so WeatherUtil can store it Base64-encoded in preferences. updateTime starts empty,
 * while the other single values stay null until parsed.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean

import java.io.Serializable

/** Weather shown on the farm tab; updateTime is "HH:mm". */
class WeatherInfo : Serializable {
    var city: String? = null
    var updateTime = ""
    var temperature: String? = null
    var humidity: String? = null
    var quality: String? = null
    var aqi: String? = null
    var weatherDaysForecast: MutableList<WeatherDaysForecast> = ArrayList()
}
