/*
 * Holds a push's two extras as parsed strings, either of which may be null.
 */
package com.dalmedor.janrisun.farmingservice.jpush

/** The custom extras of a push: its type ("news" opens the web page) and the key passed on. */
class JPushBean {
    var type: String? = null
    var key: String? = null
}
