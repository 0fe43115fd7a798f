/*
 * Builder-made wrapper around a focusable PopupWindow that can dim the hosting activity while
 * shown. showAsDropDown dims and then shows. Every dismissal path goes through the dismiss
 * listener, which clears mIsShowing and restores full opacity.
 */
package com.dalmedor.risingsun.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A PopupWindow built by PopupWindowBuilder. It closes on an outside touch, and mIsShowing
 * follows whether it is on screen.
 */
class CustomPopWindow private constructor(private val context: Context?, contentView: View,
                                          width: Int, height: Int, private val backgroundDark: Boolean) {

    var mIsShowing = false
        private set

    /**
     * The final true makes the popup focusable, so it receives key events such as back.
     */
    private val popupWindow = PopupWindow(contentView, width, height, true).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        // Runs for outside touches, back and dissmiss alike, so the flag and the dimming are
        // restored on every path.
        setOnDismissListener {
            mIsShowing = false
            if (backgroundDark) setBackgroundAlpha(1f)
        }
    }

    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int): CustomPopWindow {
        if (backgroundDark) setBackgroundAlpha(0.7f)
        popupWindow.showAsDropDown(anchor, xOff, yOff)
        // Reads the real state rather than assuming the show succeeded.
        mIsShowing = popupWindow.isShowing
        return this
    }

    fun dissmiss() {
        popupWindow.dismiss()
    }

    private fun setBackgroundAlpha(alpha: Float) {
        // Dimming needs an Activity window; any other context leaves the background unchanged.
        val window = (context as? Activity)?.window ?: return
        // Assigning the attributes back is what applies the changed alpha to the window.
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }

    class PopupWindowBuilder(private val context: Context?) {
        private var contentView: View? = null
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var backgroundDark = false

        fun setView(view: View) = apply { contentView = view }

        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        /**
         * Dims the activity behind the popup while it shows. Off by default.
         */
        fun enableBackgroundDark(enable: Boolean) = apply { backgroundDark = enable }

        /**
         * setView must be called first; create throws when no content view was set.
         */
        fun create() = CustomPopWindow(context, contentView!!, width, height, backgroundDark)
    }
}
