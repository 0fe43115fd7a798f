/*
 * Wraps one shared OkHttpClient for GET and POST. Results are read on OkHttp's worker thread and
 * handed to the callback through a main-looper Handler.
 */
package com.dalmedor.risingsun.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Asynchronous requests whose body string, or error text, is delivered on the main thread.
 * Any thread may start a request.
 */
object OkHttpUtils {

    interface ResultCallback {
        fun onResult(result: String)

        fun onError(error: String)
    }

    private val client = OkHttpClient()
    /**
     * Bound to the main looper, so posts land on the UI thread whatever thread the response
     * arrives on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun get(url: String, callback: ResultCallback) {
        enqueue(Request.Builder().url(url).build(), callback)
    }

    @JvmStatic
    fun post(url: String, body: RequestBody, callback: ResultCallback) {
        enqueue(Request.Builder().url(url).post(body).build(), callback)
    }

    private fun enqueue(request: Request, callback: ResultCallback) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here, off the main thread, because string() performs the
                // network read; a failure while reading is reported like a failed call.
                val body = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    return onFailure(call, e)
                }
                mainHandler.post {
                    // A non-2xx status reports text such as "HTTP 404 Not Found" and discards the
                    // body.
                    if (response.isSuccessful) callback.onResult(body)
                    else callback.onError("HTTP ${response.code()} ${response.message()}")
                }
            }
        })
    }
}
