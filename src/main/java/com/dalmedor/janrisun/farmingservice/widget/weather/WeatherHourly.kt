/*
 * A plain mutable holder for one hour's values; numbers start at 0 and text at null.
 */
package com.dalmedor.janrisun.farmingservice.widget.weather

/** One hour drawn by WeatherHourView. */
class WeatherHourly {
    var temp = 0
    var time: String? = null
    var weather: String? = null
    var windy = 0
    var o2 = 0
    var icon = 0
}
