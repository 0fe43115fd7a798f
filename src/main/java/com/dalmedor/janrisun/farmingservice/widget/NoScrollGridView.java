/*
 * A grid view that reports a height tall enough for all its rows, so it can sit inside another
 * scrolling container without scrolling itself. Only the height measurement is changed.
 */
package com.dalmedor.janrisun.farmingservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollGridView(Context context) {
        this(context, null);
    }

    /**
     * The top two bits of a MeasureSpec hold the mode, so shifting by two gives the largest size
     * that still fits in the spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with an almost unbounded height so every row is laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
