/*
 * Passes its size and the current animation progress to the attached icon on every draw.
 */
package com.dalmedor.janrisun.farmingservice.widget.animatedicon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** Draws an animated icon; {@link #startAnimation()} plays it once. */
public class AnimatedIconView extends View {

    private NotificationAlertIcon icon;
    /**
     * Starts at 1, the rest pose, so the icon stays still until startAnimation runs.
     */
    private float progress = 1f;

    public AnimatedIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedIcon(NotificationAlertIcon icon) {
        this.icon = icon;
        invalidate();
    }

    public void startAnimation() {
        // Each call starts a new 1.5 s animator from 0 to 1 that redraws on every frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) icon.draw(canvas, getWidth(), getHeight(), progress);
    }
}
