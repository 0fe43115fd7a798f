/*
 * A line chart that keeps horizontal drags for itself while a scrolling parent can take over
 * vertical ones. Each press asks the parent not to intercept. Each move compares the distances
 * from the previous event and releases the parent once the vertical distance is larger.
 */
package com.dalmedor.janrisun.farmingservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

public class MyLineChart extends LineChart {

    private int lastX = 0;
    private int lastY = 0;
    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentX = (int)ev.getX();
        int currentY = (int)ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // mostly vertical drags are handed back to the parent
                int deltaX = currentX-lastX;
                // For example, from (100, 200) to (103, 215) the vertical distance of 15 beats the
                // horizontal 3, so the parent may intercept. Equal distances keep the chart in
                // control.
                if (Math.abs(currentY-lastY) - Math.abs(deltaX) > 0){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:break;
        }
        // Stored after every action, including the press, so the first move is measured from the
        // press point.
        lastX = currentX;
        lastY = currentY;
        return super.dispatchTouchEvent(ev);
    }
}
