/*
 * Declares two weather lookups on the same query path that differ only in the query key they send.
 */
package com.dalmedor.janrisun.farmingservice.api

import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * requestCityWeatherData sends a city value, and requestWeatherData sends a location value; both
 * parse into WeatherBean.
 */
interface WeatherApiService {

    /**
     * 1. 获取天气信息
     */
    @GET("query")
    fun requestCityWeatherData(@Query("city") city: String):
            Observable<WeatherBean>

    /**
     * 2. 获取天气信息
     */
    @GET("query")
    fun requestWeatherData(@Query("location") location: String):
            Observable<WeatherBean>
}
