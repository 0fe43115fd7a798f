/*
 * Error categories that ExceptionHandle stores in errorCode.
 */
package com.dalmedor.risingsun.net.exception

object ErrorStatus {
    /**
     * 服务器返回错误或数据解析失败
     */
    const val SERVER_ERROR = 1001
    /**
     * 网络不可用、连接失败或超时
     */
    const val NETWORK_ERROR = 1002
    /**
     * 接口返回失败码
     */
    const val API_ERROR = 1003
    /**
     * Any error not matched by the other categories.
     */
    const val UNKNOWN_ERROR = 1004
}
