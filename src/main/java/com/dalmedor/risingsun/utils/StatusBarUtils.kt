/*
 * Two helpers that pair up: one lets content draw under the status bar, the other pushes a view
 * down by the status bar's height.
 */
package com.dalmedor.risingsun.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View

/**
 * Both act from Android 6, the first version with dark status-bar icons: darkMode lays the content
 * under a transparent status bar, and setPaddingSmart moves a top bar below it.
 */
object StatusBarUtils {

    fun darkMode(activity: Activity?) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        // ORs into the existing flags, so flags already set are kept.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun setPaddingSmart(context: Context, view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the platform dimen is absent, which leaves the view unchanged.
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        // Only a fixed height grows: 168 px plus 72 px becomes 240 px, so the content keeps 168 px
        // below the new padding. wrap_content and match_parent are negative and are left alone.
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
