package com.dalmedor.risingsun.net.exception

/**
 * A response the server answered with a failure code.
 */
class ApiException(message: String) : RuntimeException(message)
