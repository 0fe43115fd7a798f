/*
 * Redraws its BaseDrawer with the time since the view was created. For moving types it asks for
 * another frame after each draw, forming a loop that onResume starts and onPause or onDestroy
 * ends.
 */
package com.dalmedor.janrisun.farmingservice.widget.weather.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Animated weather background. It animates only between onResume and onPause. */
public class DynamicWeatherView extends View {

    private BaseDrawer drawer = new BaseDrawer(BaseDrawer.Type.CLEAR_D);
    private final long start = SystemClock.uptimeMillis();
    private boolean running;

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerType(BaseDrawer.Type type) {
        // Keeping the drawer for an unchanged type keeps its cached gradient.
        if (type != drawer.type) drawer = new BaseDrawer(type);
        invalidate();
    }

    public void onResume() {
        running = true;
        invalidate();
    }

    public void onPause() {
        running = false;
    }

    public void onDestroy() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas, getWidth(), getHeight(), SystemClock.uptimeMillis() - start);
        // Static types draw once. Once running is false, the loop stops after the current frame.
        if (running && drawer.isAnimated()) postInvalidateOnAnimation();
    }
}
