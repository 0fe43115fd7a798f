/*
 * Reusable RxJava transformers for thread switching and for unwrapping HttpResponse into its data
 * or an error.
 */
package com.dalmedor.risingsun.net

import com.dalmedor.risingsun.net.exception.ApiException
import com.dalmedor.risingsun.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object RxUtils {

    fun <T> rxSchedulerHelper(): ObservableTransformer<T, T> = SchedulerUtils.ioToMain()

    /**
     * Emits data of a successful response; any other code, or no data, becomes an ApiException.
     */
    fun <T> handleResult(): ObservableTransformer<HttpResponse<T>, T> = ObservableTransformer { upstream ->
        upstream.flatMap {
            val data = it.data
            // A 200 without data also fails; a failure with no message becomes "请求失败(500)" for
            // code 500.
            if (it.code == 200 && data != null) Observable.just(data)
            else Observable.error(ApiException(it.message ?: "请求失败(${it.code})"))
        }
    }
}
