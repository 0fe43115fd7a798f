/*
 * Custom view that measures its height from the text size and draws, from left to right, a reached
 * bar, the content label and an unreached bar. progress sets the reached share and setContent sets
 * the number shown, independently of each other.
 */
package com.dalmedor.risingsun.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal bar: the reached part (progress 0..100), then a number with a suffix, then the
 * rest. The number is set with setContent, so it can count days instead of percent.
 */
class NumberProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress = 0
        set(value) {
            // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private var content = 0
    private var suffix = "%"
    private val density = resources.displayMetrics.density
    /**
     * A 2 dp bar and 3 dp gaps, converted to pixels.
     */
    private val barHeight = 2 * density
    private val textOffset = 3 * density
    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0, 188, 156) }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(204, 204, 204) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0, 188, 156)
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setSuffix(suffix: String) {
        this.suffix = suffix
        invalidate()
    }

    fun setContent(content: Int) {
        this.content = content
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height fits one line of text plus vertical padding; resolveSize lets an exact or
        // at-most spec override it.
        val height = (textPaint.descent() - textPaint.ascent()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val text = "$content$suffix"
        val textWidth = textPaint.measureText(text)
        val left = paddingLeft.toFloat()
        // The text and its two gaps are subtracted, so at 100 the label ends at the right edge.
        // With width 300, textWidth 30 and textOffset 6, barWidth is 258; at 50, reachedEnd is
        // 129, the text starts at 135 and the grey bar at 171.
        val barWidth = width - paddingLeft - paddingRight - textWidth - 2 * textOffset
        val centerY = height / 2f
        val reachedEnd = left + barWidth * progress / 100
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint)
        }
        val textStart = if (progress > 0) reachedEnd + textOffset else left
        // ascent is negative, so subtracting half of descent plus ascent centres the text's box on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        val unreachedStart = textStart + textWidth + textOffset
        val right = (width - paddingRight).toFloat()
        // At 100 the grey bar would start at the right edge, so it is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint)
        }
    }
}
