package com.dalmedor.risingsun.net

/**
 * IoT response envelope: code 200 means success and data holds the payload.
 */
data class HttpResponse<T>(val code: Int, val message: String?, val data: T?)
