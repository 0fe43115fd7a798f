/*
 * Drives the weather view from WeatherModel: each request shows loading and subscribes to the
 * model's Observable. On success or failure it dismisses loading, then passes the bean or the
 * translated error to the view.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.presenter

import com.dalmedor.janrisun.farmingservice.mvp.weather.model.WeatherModel
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean
import com.dalmedor.risingsun.base.BasePresenter
import com.dalmedor.risingsun.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class WeatherPresenter:BasePresenter<WeatherContract.View>(), WeatherContract.Presenter {

    /**
     * Created on the first request, so a presenter that never loads weather never builds the
     * model.
     */
    private val weatherModel : WeatherModel by lazy { WeatherModel() }

    override fun getLocationWeather(location: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The subscription is handed to BasePresenter's addSubscription. View calls use
        // mRootView?. so they are skipped when the view is null as the result arrives.
        addSubscription(weatherModel.request(location)
                .subscribe(Consumer<WeatherBean> {
                    mRootView?.apply {
                        dismissLoading()
                        go2weather(it)
                    }
                },Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates the arguments left to right, so errorCode is read only
                        // after handleException has returned for this throwable.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }))
    }



    override fun getCityWeather(city: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(weatherModel.requestCityWeather(city)
                .subscribe(Consumer<WeatherBean> {
                    mRootView?.apply {
                        dismissLoading()
                        go2weather(it)
                    }
                },Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }))
    }
}
