/*
 * A FrameLayout whose extra TextView, added on first use, is laid over the children to show a
 * message.
 */
package com.dalmedor.risingsun.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Wraps content and can cover it with an error or no-network message; a tap on the message
 * uncovers the content again.
 */
class MultipleStatusView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val statusView = TextView(context).apply {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        visibility = GONE
        // A tap only hides the message; nothing is reloaded.
        setOnClickListener { visibility = GONE }
    }

    fun showError() = show("加载失败，点击关闭")

    fun showNoNetwork() = show("网络异常，点击关闭")

    private fun show(text: String) {
        // Added once, at full size, on the first show; later calls only change the text and
        // visibility.
        if (statusView.parent == null) addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        statusView.text = text
        statusView.visibility = VISIBLE
        // Keeps the message above children added after it.
        statusView.bringToFront()
    }
}
