/*
 * Draws a bell path and clapper around the canvas centre, scaled to the shorter side. A count
 * badge, which does not rotate, goes at the upper right.
 */
package com.dalmedor.janrisun.farmingservice.widget.animatedicon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/** A bell that swings while ringing, with a red badge holding the notification count. */
public class NotificationAlertIcon {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bell = new Path();
    private int count;

    public NotificationAlertIcon setNotificationCount(int count) {
        this.count = count;
        return this;
    }

    /** progress runs 0..1 over one ring; the swing dies out towards 1. */
    void draw(Canvas c, int w, int h, float progress) {
        float s = Math.min(w, h);
        c.save();
        c.translate(w / 2f, h / 2f);
        // Makes three full swings over one ring, pivoting at the top of the bell and damped by 1 -
        // progress. At progress 0.25 the sine is -1, so the angle is -15 degrees; at 1 the angle
        // is 0.
        c.rotate((float) (Math.sin(progress * 6 * Math.PI) * 20 * (1 - progress)), 0, -0.32f * s);
        bell.reset();
        bell.moveTo(-0.3f * s, 0.2f * s);
        bell.lineTo(0.3f * s, 0.2f * s);
        bell.quadTo(0.2f * s, 0.1f * s, 0.22f * s, -0.05f * s);
        bell.quadTo(0.22f * s, -0.32f * s, 0, -0.32f * s);
        bell.quadTo(-0.22f * s, -0.32f * s, -0.22f * s, -0.05f * s);
        bell.quadTo(-0.2f * s, 0.1f * s, -0.3f * s, 0.2f * s);
        paint.setColor(Color.WHITE);
        c.drawPath(bell, paint);
        c.drawCircle(0, 0.28f * s, 0.08f * s, paint);
        // Restored before the badge so that the badge does not swing.
        c.restore();
        // No badge for zero or negative counts. Counts above 99 show as 99.
        if (count <= 0) return;
        float r = 0.18f * s, cx = w / 2f + 0.25f * s, cy = h / 2f - 0.25f * s;
        paint.setColor(Color.RED);
        c.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 1.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(count > 99 ? "99" : String.valueOf(count), cx, cy + r * 0.5f, paint);
    }
}
