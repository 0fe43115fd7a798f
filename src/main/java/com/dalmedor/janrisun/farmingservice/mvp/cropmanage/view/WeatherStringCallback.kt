/*
 * Handles the string body of a weather request made for CropManageFragment. A body without "error"
 * is parsed by WeatherUtil into a WeatherInfo, saved, and handed to the fragment's refreshUi on
 * the UI thread through WeatherUiRunnable. Any other body posts LocationFailedToastRunnable to the
 * activity's UI thread instead.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import android.util.Log

import com.dalmedor.janrisun.farmingservice.mvp.weather.util.WeatherUtil
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.google.gson.Gson
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpUtils

import java.io.ByteArrayInputStream

class WeatherStringCallback(val fragment: CropManageFragment) : StringCallback() {
    override fun onSuccess(response: Response<String>) {
        Log.e("weather", "response-------->" + response.body())
        try {
            // A plain substring test: "error" anywhere in the body, even inside otherwise valid
            // data, takes the toast branch.
            if (!response.body().contains("error")) {
                val inputStream = ByteArrayInputStream(response.body().toByteArray())
                val weatherInfo = WeatherUtil.handleWeatherResponse(inputStream)
                WeatherUtil.saveWeatherInfo(weatherInfo, fragment.activity)
                // The UI update is posted, so this callback's thread goes on to cache the info
                // while the refresh waits its turn on the UI thread.
                HttpUtils.runOnUiThread(WeatherUiRunnable(this, weatherInfo))
                SharePrefHelper.put("weather_info",weatherInfo)
                // Stored with the info so a reader can tell how old the cached weather is.
                SharePrefHelper.put("weather_time",System.currentTimeMillis())
                Log.e("weather", "weatherInfo----------->" + Gson().toJson(weatherInfo))
            } else {
                // If the fragment has no activity, the !! throws inside the try, so the failure is
                // only logged and no toast appears.
                fragment.activity!!.runOnUiThread(LocationFailedToastRunnable(this))
            }

        } catch (e: Exception) {
            // Any parse or save failure ends here: it is logged, and the UI is neither refreshed
            // nor shown a toast.
            Log.e("MPAndroidChart", "refreshWeather: $e")
        }

    }
}
