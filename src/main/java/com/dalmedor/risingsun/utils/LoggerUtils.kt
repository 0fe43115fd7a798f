/*
 * Thin wrappers over Logger for verbose and error messages.
 */
package com.dalmedor.risingsun.utils

import com.orhanobut.logger.Logger

object LoggerUtils {

    fun v(msg: String) = Logger.v(msg)

    fun e(msg: String) = Logger.e(msg)
}
