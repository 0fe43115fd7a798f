/*
 * Holds the server base URLs; the general and IoT bases are identical strings.
 */
package com.dalmedor.risingsun.api

object UriConstant {
    val BASE_URL = "http://203.0.113.10:55509/index.php/"
    //物联网
    val IOT_BASE_URL = "http://203.0.113.10:55509/index.php/"
}
