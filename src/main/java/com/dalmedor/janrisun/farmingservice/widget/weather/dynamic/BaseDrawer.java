/*
 * Paints a whole frame from the elapsed time alone. It draws a cached vertical sky gradient, then
 * up to 40 particles whose base positions are fixed pseudo-random fractions of the view, shifted
 * by t and wrapped at the edges. Only the gradient is kept between frames, so any t can be drawn
 * in any order.
 */
package com.dalmedor.janrisun.farmingservice.widget.weather.dynamic;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Draws one weather background: a sky gradient per type, plus falling rain or snow, blowing
 * streaks for wind and sand, or drifting clouds.
 */
public class BaseDrawer {

    public enum Type { CLEAR_D, CLEAR_D1, RAIN_D1, SNOW_D1, CLOUDY_D1, OVERCAST_D1, FOG_D1, HAZE_D1, SAND_D1, WIND_D1 }

    /** Top and bottom sky colour for each Type, in declaration order. */
    private static final int[] SKY = {
            0xFF3D8FD8, 0xFF7EC1F0, 0xFF3D8FD8, 0xFF7EC1F0, 0xFF4A5E70, 0xFF7D8E9E, 0xFF7F9CB8, 0xFFC5D5E4,
            0xFF5B8DBE, 0xFF9DBCD8, 0xFF6B7B8C, 0xFFA3AEB9, 0xFF8E9AA3, 0xFFC3C9CD, 0xFF8C8069, 0xFFBDB29A,
            0xFFA7894F, 0xFFD2B77F, 0xFF4F86B8, 0xFF8FB5D6};

    final Type type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int skyHeight;

    public BaseDrawer(Type type) {
        this.type = type;
    }

    boolean isAnimated() {
        return type == Type.RAIN_D1 || type == Type.SNOW_D1 || type == Type.CLOUDY_D1
                || type == Type.OVERCAST_D1 || type == Type.SAND_D1 || type == Type.WIND_D1;
    }

    /** Draws the frame t milliseconds after the animation started. */
    void draw(Canvas c, int w, int h, long t) {
        // The gradient depends only on height, so it is rebuilt on the first frame and whenever
        // the height changes.
        if (skyHeight != h) {
            skyHeight = h;
            // SKY holds two colours per Type, starting at ordinal * 2, so a new Type needs its
            // pair added at the matching place.
            int i = type.ordinal() * 2;
            paint.setShader(new LinearGradient(0, 0, 0, h, SKY[i], SKY[i + 1], Shader.TileMode.CLAMP));
        }
        c.drawRect(0, 0, w, h, paint);
        particlePaint.setColor(type == Type.CLOUDY_D1 || type == Type.OVERCAST_D1 ? 0x33FFFFFF : 0x99FFFFFF);
        particlePaint.setStrokeWidth(w / 300f + 1);
        // One unit is a fortieth of the longer side, for example 20 px on an 800 px view.
        float unit = Math.max(w, h) / 40f;
        for (int i = 0; i < 40; i++) {
            float x = rnd(i) * w, y = rnd(i + 40) * h;
            switch (type) {
                case RAIN_D1:
                    // Drops fall one view height per 800 ms. Wrapping over h + unit and shifting
                    // up by unit makes each drop re-enter fully above the top.
                    y = (y + t * h / 800f) % (h + unit) - unit;
                    c.drawLine(x, y, x - unit / 5, y + unit, particlePaint);
                    break;
                case SNOW_D1:
                    // Snow falls ten times slower than rain and sways by half a unit, each flake
                    // out of phase by its index.
                    y = (y + t * h / 8000f) % (h + unit) - unit / 2;
                    c.drawCircle(x + (float) Math.sin(t / 1000.0 + i) * unit / 2, y, unit / 6 * (1 + rnd(i + 80)), particlePaint);
                    break;
                case SAND_D1:
                case WIND_D1:
                    x = (x + t * w / 1500f) % (w + 3 * unit) - 3 * unit;
                    c.drawLine(x, y, x + 3 * unit, y, particlePaint);
                    break;
                case CLOUDY_D1:
                case OVERCAST_D1:
                    // Only four clouds are drawn; returning ends the frame.
                    if (i >= 4) return;
                    x = (x + t * w / 60000f) % (w + 10 * unit) - 5 * unit;
                    c.drawCircle(x, y / 3, 4 * unit, particlePaint);
                    break;
                default:
                    // Static types draw only the sky.
                    return;
            }
        }
    }

    /**
     * Returns the fraction of a scaled sine, in [0, 1) and the same for the same i, so particles
     * keep their places between frames.
     */
    private static float rnd(int i) {
        double v = Math.sin(i * 12.9898) * 43758.5453;
        return (float) (v - Math.floor(v));
    }
}
