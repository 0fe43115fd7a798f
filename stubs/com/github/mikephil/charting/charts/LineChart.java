// Stand-in for MPAndroidChart's LineChart (3.0.0-beta1 API as the app calls it): draws the data sets,
// axes with formatter labels, limit lines, legend and description on a Canvas; drags scroll the visible
// x range, a tap shows the marker for the nearest entry. It does not zoom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Locale;

public class LineChart extends View {
    private static final int GRID = 0xFFDDDDDD, TEXT = 0xFF666666;
    private final float dp = getResources().getDisplayMetrics().density;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final GestureDetector gestures;
    /**
     * The description starts empty, whereas the library's default description text is
     * "Description" and is drawn until it is cleared.
     */
    private String description = "", noDataText = "No chart data available.", noDataTextDescription;
    private boolean drawGridBackground = true, touchEnabled = true, dragEnabled = true;
    private LineData data;
    private MarkerView marker;
    private Entry highlight;
    private ValueAnimator animator;
    // visible x window and the mapping of the last draw
    private float visibleRange, lowX, phase = 1, left, right, top, bottom, scale, minY, maxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragEnabled) return false;
                lowX += dx / scale;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Entry nearest = nearest(lowX + (e.getX() - left) / scale);
                highlight = nearest == highlight ? null : nearest;
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && data != null && scale > 0 && gestures.onTouchEvent(event);
    }

    private Entry nearest(float x) {
        Entry best = null;
        for (LineDataSet s : data.getDataSets())
            for (Entry e : s.getEntries())
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        return best;
    }

    private float fx(float x) {
        return left + (x - lowX) * scale;
    }

    private float fy(float y) {
        return bottom - (y - minY) * (bottom - top) / (maxY - minY);
    }

    private DashPathEffect dash(float[] d) {
        return d == null ? null : new DashPathEffect(new float[]{d[0] * dp, d[1] * dp}, d[2] * dp);
    }

    private static float niceStep(float raw) {
        if (raw <= 0) return 1;
        double mag = Math.pow(10, Math.floor(Math.log10(raw))), r = raw / mag;
        return (float) ((r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * mag);
    }

    private static String label(AxisBase axis, float v, float step) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(v, axis) : number(v, step);
    }

    private static String number(float v, float step) {
        int digits = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.US, "%." + digits + "f", v);
    }

    @Override
    protected void onDraw(Canvas c) {
        float w = getWidth(), h = getHeight(), th = 10 * dp;
        text.setTextSize(th);
        text.setTypeface(null);
        text.setColor(TEXT);
        text.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(noDataText)) c.drawText(noDataText, w / 2, h / 2, text);
            if (!TextUtils.isEmpty(noDataTextDescription)) c.drawText(noDataTextDescription, w / 2, h / 2 + th * 1.5f, text);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (LineDataSet s : data.getDataSets())
            for (Entry e : s.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        // Limit lines widen the y range in this stub; the library scales the axis to the data
        // alone, so a limit outside the data stays off screen.
        for (LimitLine l : axisLeft.getLimitLines()) {
            minY = Math.min(minY, l.getLimit());
            maxY = Math.max(maxY, l.getLimit());
        }
        float span = maxY > minY ? maxY - minY : Math.max(1, Math.abs(maxY));
        minY = Float.isNaN(axisLeft.getAxisMinValue()) ? minY - span * 0.1f : axisLeft.getAxisMinValue();
        maxY += span * 0.1f;
        if (!Float.isNaN(xAxis.getAxisMinValue())) minX = xAxis.getAxisMinValue();
        float range = visibleRange > 0 ? Math.min(visibleRange, maxX - minX) : maxX - minX;
        if (range <= 0) range = 1;
        lowX = Math.max(minX, Math.min(lowX, maxX - range));

        // layout: y labels beside the content, x labels and legend below or above it
        float yStep = Math.max(axisLeft.getGranularity(), niceStep((maxY - minY) / 5)), yw = 0;
        for (long k = (long) Math.ceil(minY / yStep); k * yStep <= maxY; k++)
            yw = Math.max(yw, text.measureText(label(axisLeft, k * yStep, yStep)));
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP, xOn = xAxis.isEnabled();
        left = (axisLeft.isEnabled() ? yw + 6 * dp : 0) + 4 * dp;
        right = w - (axisRight.isEnabled() ? yw + 6 * dp : 0) - 8 * dp;
        top = 8 * dp + (xOn && xTop ? th + 4 * dp : 0);
        bottom = h - 4 * dp - (xOn && !xTop ? th + 4 * dp : 0) - (legend.isEnabled() ? th + 6 * dp : 0);
        scale = (right - left) / range;
        if (scale <= 0 || bottom <= top) return;

        line.setStrokeWidth(dp);
        if (drawGridBackground) {
            text.setColor(0xFFF0F0F0);
            c.drawRect(left, top, right, bottom, text);
            text.setColor(TEXT);
        }
        line.setPathEffect(dash(axisLeft.getGridDash()));
        for (long k = (long) Math.ceil(minY / yStep); k * yStep <= maxY; k++) {
            float v = k * yStep, y = fy(v);
            line.setColor(GRID);
            c.drawLine(left, y, right, y, line);
            text.setTextAlign(Paint.Align.RIGHT);
            if (axisLeft.isEnabled()) c.drawText(label(axisLeft, v, yStep), left - 4 * dp, y + th / 3, text);
            text.setTextAlign(Paint.Align.LEFT);
            if (axisRight.isEnabled()) c.drawText(label(axisRight, v, yStep), right + 4 * dp, y + th / 3, text);
        }
        line.setPathEffect(dash(xAxis.getGridDash()));
        if (xOn) {
            float xStep = Math.max(xAxis.getGranularity(), niceStep(range / 6));
            while (text.measureText(label(xAxis, lowX, xStep)) + 8 * dp > xStep * scale) xStep *= 2;
            text.setTextAlign(Paint.Align.CENTER);
            for (long k = (long) Math.ceil(lowX / xStep); k * xStep <= lowX + range; k++) {
                float x = fx(k * xStep);
                String s = label(xAxis, k * xStep, xStep);
                float half = text.measureText(s) / 2;
                c.drawLine(x, top, x, bottom, line);
                c.drawText(s, Math.max(half, Math.min(x, w - half)), xTop ? top - 4 * dp : bottom + th + 2 * dp, text);
            }
        }
        line.setPathEffect(null);
        line.setColor(TEXT);
        if (axisLeft.isEnabled()) c.drawLine(left, top, left, bottom, line);
        if (axisRight.isEnabled()) c.drawLine(right, top, right, bottom, line);
        if (xOn) c.drawLine(left, xTop ? top : bottom, right, xTop ? top : bottom, line);
        if (axisLeft.isDrawZeroLineEnabled() && minY < 0 && maxY > 0) c.drawLine(left, fy(0), right, fy(0), line);

        text.setTextAlign(Paint.Align.LEFT);
        // Limit lines are drawn before the data sets, so they sit under them; by default the
        // library draws limit lines over the data.
        for (LimitLine l : axisLeft.getLimitLines()) {
            float y = fy(l.getLimit());
            line.setColor(l.getLineColor());
            line.setStrokeWidth(l.getLineWidth() * dp);
            line.setPathEffect(dash(l.getDash()));
            c.drawLine(left, y, right, y, line);
            text.setColor(l.getLineColor());
            text.setTextSize(l.getTextSize() * dp);
            text.setTypeface(l.getTypeface());
            boolean above = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            c.drawText(l.getLabel(), left + 4 * dp, above ? y - 3 * dp : y + text.getTextSize() + dp, text);
        }
        line.setPathEffect(null);
        text.setTextSize(th);
        text.setTypeface(null);

        c.save();
        c.clipRect(left, top - 20 * dp, left + (right - left) * phase, bottom);
        text.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet s : data.getDataSets()) {
            Path p = new Path();
            float px = 0, py = 0;
            for (Entry e : s.getEntries()) {
                float x = fx(e.getX()), y = fy(e.getY());
                if (p.isEmpty()) p.moveTo(x, y);
                else if (s.getMode() == LineDataSet.Mode.CUBIC_BEZIER) p.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                else p.lineTo(x, y);
                px = x;
                py = y;
            }
            line.setColor(s.getColor());
            line.setStrokeWidth(s.getLineWidth() * dp);
            c.drawPath(p, line);
            float r = s.getCircleRadius() * dp;
            for (Entry e : s.getEntries()) {
                float x = fx(e.getX()), y = fy(e.getY());
                if (r > 0) {
                    text.setColor(s.getCircleColor());
                    c.drawCircle(x, y, r, text);
                    text.setColor(s.getCircleColorHole());
                    c.drawCircle(x, y, r / 2, text);
                }
                text.setColor(TEXT);
                if (s.isDrawValuesEnabled()) c.drawText(number(e.getY(), yStep / 10), x, y - r - 3 * dp, text);
            }
        }
        c.restore();

        if (highlight != null && fx(highlight.getX()) >= left && fx(highlight.getX()) <= right) {
            float x = fx(highlight.getX()), y = fy(highlight.getY());
            line.setColor(TEXT);
            line.setStrokeWidth(dp);
            // The highlight is one vertical line in the text grey; by default the library also
            // draws a horizontal line, both in the data set's highlight colour.
            c.drawLine(x, top, x, bottom, line);
            if (marker != null) {
                marker.refreshContent(highlight);
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                marker.measure(unspecified, unspecified);
                int mw = marker.getMeasuredWidth(), mh = marker.getMeasuredHeight();
                marker.layout(0, 0, mw, mh);
                c.save();
                c.translate(Math.max(0, Math.min(x - mw / 2f, w - mw)), Math.max(0, y - mh - 4 * dp));
                marker.draw(c);
                c.restore();
            }
        }

        text.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled()) {
            float lx = left;
            for (LineDataSet s : data.getDataSets()) {
                text.setColor(s.getColor());
                c.drawRect(lx, h - 4 * dp - th, lx + th, h - 4 * dp, text);
                text.setColor(TEXT);
                c.drawText(s.getLabel(), lx + th + 4 * dp, h - 5 * dp, text);
                lx += th + 16 * dp + text.measureText(s.getLabel());
            }
        }
        text.setTextAlign(Paint.Align.RIGHT);
        if (!TextUtils.isEmpty(description)) c.drawText(description, w - 4 * dp, h - 5 * dp, text);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Zooming is not supported; the next three keep callers compiling. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Shows the left axis' labels on the right. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleRange = range;
        invalidate();
    }

    /** Reveals the data from left to right. */
    public void animateX(int durationMillis) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0, 1).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Scrolls so the visible window starts at x (or ends at the last entry). */
    public void moveViewToX(float x) {
        lowX = x;
        invalidate();
    }
}
