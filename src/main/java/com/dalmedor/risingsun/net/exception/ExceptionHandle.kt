/*
 * Maps exceptions from network calls, parsing and API checks to a user message and an error
 * category.
 */
package com.dalmedor.risingsun.net.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a request error into a message; errorCode then holds the matching ErrorStatus.
 */
object ExceptionHandle {

    /**
     * Shared by every caller and overwritten by each handleException call, so read it right after
     * the call that set it.
     */
    var errorCode = ErrorStatus.UNKNOWN_ERROR

    fun handleException(e: Throwable): String {
        e.printStackTrace()
        // Branches are tried in order and the first match wins; an HttpException with status 500
        // gives SERVER_ERROR and "服务器异常(500)".
        val (code, msg) = when (e) {
            is SocketTimeoutException -> ErrorStatus.NETWORK_ERROR to "网络连接超时"
            is ConnectException -> ErrorStatus.NETWORK_ERROR to "网络连接异常"
            is UnknownHostException -> ErrorStatus.NETWORK_ERROR to "网络不可用"
            is JsonParseException, is JSONException, is ParseException -> ErrorStatus.SERVER_ERROR to "数据解析异常"
            is HttpException -> ErrorStatus.SERVER_ERROR to "服务器异常(${e.code()})"
            is ApiException -> ErrorStatus.API_ERROR to (e.message ?: "请求失败")
            is IllegalArgumentException -> ErrorStatus.SERVER_ERROR to "参数错误"
            else -> ErrorStatus.UNKNOWN_ERROR to "未知错误"
        }
        errorCode = code
        return msg
    }
}
