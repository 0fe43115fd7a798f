package com.dalmedor.janrisun.farmingservice.jpush

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object JPushUtil {

    private val ALIAS = Regex("[A-Za-z0-9_]+")

    /** An alias or tag may hold only letters, digits and underscores. */
    fun isValidTagAndAlias(s: String?): Boolean = s != null && ALIAS.matches(s)

    /** Push callbacks may come off the main thread, so the toast is posted to it. */
    fun showToast(toast: String, context: Context) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, toast, Toast.LENGTH_SHORT).show() }
    }
}
