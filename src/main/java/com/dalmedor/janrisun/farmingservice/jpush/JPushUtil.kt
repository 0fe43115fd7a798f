/*
 * Helpers for push setup: checking an alias or tag's characters, and showing a toast from any
 * thread.
 */
package com.dalmedor.janrisun.farmingservice.jpush

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object JPushUtil {

    /**
     * matches needs the whole text to fit, so one space or hyphen anywhere rejects it.
     */
    private val ALIAS = Regex("[A-Za-z0-9_]+")

    /** An alias or tag may hold only letters, digits and underscores. */
    fun isValidTagAndAlias(tagOrAlias: String?): Boolean = tagOrAlias != null && ALIAS.matches(tagOrAlias)

    /** Push callbacks may come off the main thread, so the toast is posted to it. */
    fun showToast(text: String, context: Context) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
