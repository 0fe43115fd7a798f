/*
 * Mirrors the weather JSON as nested beans under result. WeatherEtouchActivity reads it field by
 * field. Single values are nullable strings, while the three lists and each day's day and night
 * parts start empty or already built, so callers can iterate or use firstOrNull without null
 * checks.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean

/**
 * Weather query reply: current values, daily and hourly forecasts and life indexes. Temperatures and img codes
 * are integer strings, dates "yyyy-MM-dd", updatetime "yyyy-MM-dd HH:mm:ss".
 */
class WeatherBean {
    /**
     * The weather screen shows a toast and stops when this is null, so everything it reads below
     * may assume a result.
     */
    var result: ResultBean? = null

    class ResultBean {
        var city: String? = null
        var temp: String? = null
        var humidity: String? = null
        var updatetime: String? = null
        var aqi: AqiBean? = null
        /**
         * The screen treats the first hourly entry's weather as the current conditions, falling
         * back to the first day's daytime weather when hourly is empty.
         */
        var daily: List<DailyBean> = ArrayList()
        var hourly: List<HourlyBean> = ArrayList()
        /**
         * Each entry becomes one tappable row on the screen, showing iname and ivalue and opening
         * detail.
         */
        var index: List<IndexBean> = ArrayList()

        class AqiBean {
            var aqi: String? = null
            var quality: String? = null
        }

        class DailyBean {
            var date: String? = null
            var week: String? = null
            var day = DayBean()
            var night = NightBean()

            class DayBean {
                var weather: String? = null
                var temphigh: String? = null
                var img: String? = null
                var winddirect: String? = null
                var windpower: String? = null
            }

            class NightBean {
                var weather: String? = null
                var templow: String? = null
                var img: String? = null
                var winddirect: String? = null
                var windpower: String? = null
            }
        }

        class HourlyBean {
            var time: String? = null
            var weather: String? = null
            var temp: String? = null
            var img: String? = null
        }

        class IndexBean {
            var iname: String? = null
            var ivalue: String? = null
            var detail: String? = null
        }
    }
}
