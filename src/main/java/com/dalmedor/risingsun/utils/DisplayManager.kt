/*
 * Holds screen metrics for code that has no Context; displayMetrics stays null until init runs.
 */
package com.dalmedor.risingsun.utils

import android.content.Context
import android.util.DisplayMetrics

/**
 * Keeps the screen metrics read at start-up.
 */
object DisplayManager {

    var displayMetrics: DisplayMetrics? = null
        private set

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }
}
