/*
 * Reads bundled asset text, closing the reader even when reading fails, and checks connectivity
 * through NetworkUtils.
 */
package com.dalmedor.risingsun.utils

import android.content.Context

object CommonUtil {

    /**
     * Reads an asset file as UTF-8 text.
     */
    fun getJson(context: Context, fileName: String): String =
            context.assets.open(fileName).bufferedReader().use { it.readText() }

    fun isNetWorkConnected(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)
}
