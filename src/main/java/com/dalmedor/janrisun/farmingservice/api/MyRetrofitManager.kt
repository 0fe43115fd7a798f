/*
 * Builds one Retrofit service interface per back-end base URL, each with Gson conversion and
 * RxJava2 call adaptation, all sharing one OkHttpClient and so its connection pool and threads.
 */
package com.dalmedor.janrisun.farmingservice.api

import com.dalmedor.janrisun.farmingservice.app.Constant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit service per back end, sharing one OkHttpClient. Schedulers are left to the models.
 */
object MyRetrofitManager {

    private val client by lazy { OkHttpClient() }

    val service: MyApiService by lazy { create<MyApiService>(Constant.BASE_URL) }
    val iotService: IotApiService by lazy { create<IotApiService>(Constant.IOT_URL) }
    val phpService: PhpServices by lazy { create<PhpServices>(Constant.PHP_SERVICE_URL) }
    val weatherService: WeatherApiService by lazy { create<WeatherApiService>(Constant.WEATHER.WEATHER_URL) }

    /**
     * The reified T lets this inline function pass T::class.java to Retrofit; Retrofit's baseUrl
     * rejects a URL whose path lacks a trailing slash.
     */
    private inline fun <reified T> create(baseUrl: String): T = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(T::class.java)
}
