/*
 * Shows short toasts from a string resource or text; a null context shows nothing instead of
 * failing.
 */
package com.dalmedor.risingsun.utils

import android.content.Context
import android.widget.Toast

object JrToastUtil {

    @JvmStatic
    fun showShort(context: Context?, resId: Int) {
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShort(context: Context?, msg: String) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
