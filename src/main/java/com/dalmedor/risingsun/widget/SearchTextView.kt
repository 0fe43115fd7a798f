package com.dalmedor.risingsun.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * Text view of search result rows.
 */
class SearchTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
