/*
 * Turns the XML weather feed into a WeatherInfo and stores it. handleWeatherResponse walks the XML
 * once with a pull parser. City-level values go straight into the result, and each day's values
 * are collected in a map that is flushed into a WeatherDaysForecast at that day's closing tag.
 * saveWeatherInfo then Java-serializes the result and keeps it Base64-encoded in private
 * preferences.
 */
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
        // Reused for every day: cleared at each yesterday or weather start tag and keyed by part
        // plus tag, such as daytype, nightfx, or plain high and low.
        val day = HashMap<String, String>()
        // Empty until a day or night tag opens, then used as the key prefix for type, wind
        // direction and wind power. It is reset only when the next day starts.
        var part = ""
        val parser = Xml.newPullParser()
        parser.setInput(input, "UTF-8")
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Text and other nameless events are skipped. Dropping the _1 suffix lets yesterday's
            // tags share the branches below, so type_1 is stored like type.
            val tag = parser.name?.removeSuffix("_1") ?: continue
            if (parser.eventType == XmlPullParser.START_TAG) when (tag) {
                "yesterday", "weather" -> {
                    day.clear()
                    part = ""
                }
                "day", "night" -> part = tag
                "city" -> info.city = parser.nextText()
                "updatetime" -> info.updateTime = parser.nextText()
                "wendu" -> info.temperature = parser.nextText()
                "shidu" -> info.humidity = parser.nextText()
                "aqi" -> info.aqi = parser.nextText()
                "quality" -> info.quality = parser.nextText()
                "high", "low" -> day[tag] = parser.nextText()
                "type" -> day[part + tag] = parser.nextText()
                "fx", "fengxiang" -> day[part + "fx"] = parser.nextText()
                "fl", "fengli" -> day[part + "fl"] = parser.nextText()
            } else if (parser.eventType == XmlPullParser.END_TAG && (tag == "yesterday" || tag == "weather")) {
                // Flushes the collected day, with a missing key giving null. For example, a type
                // inside day was stored as daytype and fills the first argument. Days are added in
                // document order, so yesterday comes first.
                info.weatherDaysForecast.add(WeatherDaysForecast(day["daytype"], day["nighttype"], day["dayfx"], day["dayfl"],
                        day["nightfx"], day["nightfl"], day["high"], day["low"]))
            }
        }
        return info
    }

    /** Keeps the latest weather, serialized and Base64 encoded, in the weather preferences file. */
    fun saveWeatherInfo(info: WeatherInfo, context: Context?) {
        val bytes = ByteArrayOutputStream()
        // use closes the stream after writing, so all buffered bytes reach the array before
        // toByteArray runs.
        ObjectOutputStream(bytes).use { it.writeObject(info) }
        // A null context skips the save without error; apply writes to disk asynchronously.
        context?.getSharedPreferences(Constant.WEATHER.EXTRA_WEAC_SHARE, Context.MODE_PRIVATE)?.edit()
                ?.putString(Constant.WEATHER.BASE64, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))?.apply()
    }
}
