package com.dalmedor.janrisun.farmingservice.mvp.weather.util

import android.content.Context
import android.util.Base64
import android.util.Xml

import com.dalmedor.janrisun.farmingservice.app.Constant
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherDaysForecast
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherInfo

import org.xmlpull.v1.XmlPullParser

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.ObjectOutputStream

object WeatherUtil {

    /**
     * Parses the Etouch WeatherApi XML. The forecast list starts with yesterday (tags suffixed
     * "_1", wind as fx/fl) followed by the forecast days.
     */
    fun handleWeatherResponse(input: InputStream): WeatherInfo {
        val info = WeatherInfo()
        val day = HashMap<String, String>()
        var part = ""
        val p = Xml.newPullParser()
        p.setInput(input, "UTF-8")
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            val tag = p.name?.removeSuffix("_1") ?: continue
            if (p.eventType == XmlPullParser.START_TAG) when (tag) {
                "yesterday", "weather" -> {
                    day.clear()
                    part = ""
                }
                "day", "night" -> part = tag
                "city" -> info.city = p.nextText()
                "updatetime" -> info.updateTime = p.nextText()
                "wendu" -> info.temperature = p.nextText()
                "shidu" -> info.humidity = p.nextText()
                "aqi" -> info.aqi = p.nextText()
                "quality" -> info.quality = p.nextText()
                "high", "low" -> day[tag] = p.nextText()
                "type" -> day[part + tag] = p.nextText()
                "fx", "fengxiang" -> day[part + "fx"] = p.nextText()
                "fl", "fengli" -> day[part + "fl"] = p.nextText()
            } else if (p.eventType == XmlPullParser.END_TAG && (tag == "yesterday" || tag == "weather")) {
                info.weatherDaysForecast.add(WeatherDaysForecast(day["daytype"], day["nighttype"], day["dayfx"], day["dayfl"],
                        day["nightfx"], day["nightfl"], day["high"], day["low"]))
            }
        }
        return info
    }

    /** Keeps the latest weather, serialized and Base64 encoded, in the weather preferences file. */
    fun saveWeatherInfo(info: WeatherInfo, context: Context?) {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(info) }
        context?.getSharedPreferences(Constant.WEATHER.EXTRA_WEAC_SHARE, Context.MODE_PRIVATE)?.edit()
                ?.putString(Constant.WEATHER.BASE64, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))?.apply()
    }
}
