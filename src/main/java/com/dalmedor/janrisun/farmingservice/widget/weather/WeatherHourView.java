/*
 * Draws a horizontally scrollable hourly weather chart: a smoothed temperature curve with per-hour
 * labels, wind-level bars with time labels below, and one weather icon for each run of hours with
 * identical conditions. setWeathers turns the incoming hourly beans into WeatherHourly rows.
 * parseData then finds the extremes, groups consecutive equal conditions into weatherPairs, and
 * precomputes the bar rectangles and curve points that onDraw only reads. onMeasure widens the
 * view to fit every column, never narrower than the screen, and touch handling scrolls the content
 * by drags and Scroller flings clamped to 0..viewWidth - screenWidth. Within onDraw, drawLineDash
 * must run before drawIcon, because it refills dashLines, the segment edges the icons are placed
 * between.
 */
package com.dalmedor.janrisun.farmingservice.widget.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean;
import com.vondear.rxtool.RxImageTool;

import java.util.ArrayList;
import java.util.List;

public class WeatherHourView extends View {

    private int minViewHeight;
    private int itemWidth;
    private int margin;
    private int itemPadding;
    private int padding;
    private int textSize;
    private int iconSize;

    /**
     * Extremes written by calculateMaxMin; the temperature pair scales every curve point and the
     * left-hand labels, and maxWindy and maxO2 scale the bar heights.
     */
    private int maxTemp;
    private int minTemp;
    private int maxWindy;
    private int minWindy;
    private int maxO2;
    private int minO2;

    private int windHeight;
    private int o2Height;
    private int timeAreaHeight;
    /**
     * Alpha for every bar except the one at currentItemIndex, which is drawn at 255.
     */
    private int windyAlpha = 80;

    private ViewConfiguration viewConfiguration;
    private VelocityTracker velocityTracker;
    private Paint textPaint;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint windPaint;
    private Paint o2Paint;
    private int screenWidth;
    private int viewWidth;
    private int viewHeight;

    private int currentItemIndex;

    private Scroller scroller;

    private List<WeatherHourly> weathers = new ArrayList<>();
    private List<WeatherBean.ResultBean.HourlyBean> weatherMains = new ArrayList<>();

    /**
     * Run-length groups of hours: first is how many consecutive hours share the value, second is
     * the "weather:icon" key that drawIcon splits on ':'.
     */
    private List<Pair<Integer, String>> weatherPairs = new ArrayList<>();
    private List<Pair<Integer, Integer>> windPairs = new ArrayList<>();
    private List<Pair<Integer, Integer>> o2Pairs = new ArrayList<>();

    /**
     * One point per hour at its column's left edge, plus one extra point a column past the last
     * hour, so there are weathers.size() + 1 entries.
     */
    private List<PointF> points = new ArrayList<>();
    /**
     * X positions of the dashed segment edges, rebuilt by drawLineDash on every draw; consecutive
     * entries bound one icon segment in drawIcon.
     */
    private List<Float> dashLines = new ArrayList<>();

    private List<RectF> windRects = new ArrayList<>();
    private List<RectF> o2Rects = new ArrayList<>();
    /**
     * lastX/lastY hold the position the next drag delta is measured from; x/y hold the latest
     * event position, which dispatchTouchEvent also reads.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float x = 0;
    private float y = 0;

    public WeatherHourView(Context context) {
        this(context, null);
    }

    public WeatherHourView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherHourView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height ignores the measure spec and is always minViewHeight.
        viewHeight = minViewHeight;
        int realWidth = 0;
        if (weathers.size() > 1) { //大于1 计算自适应
            // Example with 24 hours: 32dp * 2 + 32dp * 24 + 1dp * 22 = 854dp of content.
            realWidth = margin * 2 + itemWidth * weathers.size() + itemPadding * (weathers.size() - 2);
        }
        // Never narrower than the screen, so the scroll limit viewWidth - screenWidth used in
        // touch handling is never negative.
        viewWidth = Math.max(screenWidth, realWidth);
        setMeasuredDimension(viewWidth, viewHeight);
        Log.e("dp", "viewHeight = " + viewHeight + ";viewWidth = " + viewWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-reads the display width and dp-derived sizes whenever the view is resized.
        initSize(getContext());
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        viewConfiguration = ViewConfiguration.get(context);
        // Sizes must exist before initPaint, which copies textSize into textPaint.
        initSize(context);
        initPaint();
    }


    private void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);

        pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(8);

        windPaint = new Paint();
        windPaint.setTextSize(1);
        windPaint.setColor(Color.YELLOW);
        // setColor resets alpha to the colour's own, so setAlpha has to follow it; the same order
        // applies to o2Paint.
        windPaint.setAlpha(windyAlpha);
        windPaint.setAntiAlias(true);

        o2Paint = new Paint();
        o2Paint.setTextSize(1);
        o2Paint.setColor(Color.GREEN);
        o2Paint.setAlpha(windyAlpha);
        o2Paint.setAntiAlias(true);
    }

    private void initSize(Context context) {
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // All sizes are stored in pixels, converted from dp.
        minViewHeight = RxImageTool.dp2px(200);
        itemWidth = RxImageTool.dp2px(32);

        windHeight = RxImageTool.dp2px(16);
        o2Height = RxImageTool.dp2px(16);
        timeAreaHeight = RxImageTool.dp2px(16);

        margin = RxImageTool.dp2px(32);
        itemPadding = RxImageTool.dp2px(1);
        padding = RxImageTool.dp2px(2);
        textSize = RxImageTool.dp2px(10);
        iconSize = RxImageTool.dp2px(24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data; this also keeps drawLineDash from reading points.get(0)
        // on an empty list.
        if (weathers.isEmpty()) {
            return;
        }
        drawLeftText(canvas);
        drawTime(canvas);
        drawWind(canvas);
        drawLineAndPoint(canvas);
        drawLineDash(canvas);
        drawIcon(canvas);
    }

    private void drawLeftText(Canvas canvas) {
        canvas.save();
        //最高温度
        float topBlockHeight = o2Height + windHeight + timeAreaHeight + padding * 8;
        //对应纵坐标
        float maxTempY = viewHeight - topBlockHeight - (maxTemp - minTemp) * (viewHeight - topBlockHeight - timeAreaHeight) / (maxTemp - minTemp);
        // The temperature term cancels to 1, so maxTempY reduces to timeAreaHeight, the same y the
        // curve gives its hottest point.
        String maxTempStr = "↑" + maxTemp + "°";
        canvas.drawText(maxTempStr, 0, maxTempStr.length(), margin / 2, maxTempY, textPaint);
        //最低温度
        float minTempY = viewHeight - topBlockHeight - (minTemp - minTemp) * (viewHeight - topBlockHeight - timeAreaHeight) / (maxTemp - minTemp);
        // The temperature term is zero here, so this label sits at viewHeight - topBlockHeight,
        // timeAreaHeight below where the coolest point is plotted.
        String minTempStr = "↓" + minTemp + "°";
        canvas.drawText(minTempStr, 0, minTempStr.length(), margin / 2, minTempY, textPaint);
        //风
        float windTextY = viewHeight - timeAreaHeight - padding * 4;
        String wind = "风力";
        // Baseline equals the bottom of the wind bars, so the label lines up with them in the left
        // margin.
        canvas.drawText(wind, 0, wind.length(), margin / 2, windTextY, textPaint);
        canvas.restore();
    }

    private void drawLineDash(Canvas canvas) {
        canvas.save();
        // Dashes are 4 px on and 12 px off at width 1; linePaint is shared with the curve, so both
        // settings are undone at the end of the method.
        PathEffect dashEffect = new DashPathEffect(new float[]{4, 12}, 0);
        linePaint.setPathEffect(dashEffect);
        linePaint.setStrokeWidth(1);
        if (dashLines == null) dashLines = new ArrayList<>();

        dashLines.clear();

        // Dashes drop from the curve down to just above the wind bars.
        float bottom = viewHeight - timeAreaHeight - windHeight - padding * 6;
        int total = 0;
        canvas.drawLine(points.get(0).x, points.get(0).y, points.get(0).x, bottom, linePaint);
        dashLines.add(points.get(0).x);
        // Running sum of run lengths picks the point that ends each run. Example: pairs (3, a),
        // (2, b) give dashLines [x0, x3, x5], where x5 is the extra point past the last hour.
        for (int i = 0; i < weatherPairs.size(); i++) {
            total += weatherPairs.get(i).first;
            if (total > points.size() - 1) {
                total = points.size() - 1;
            }
            float left = points.get(total).x;
            float y = points.get(total).y;
            dashLines.add(left);
            canvas.drawLine(left, y, left, bottom, linePaint);
        }

        // drawIcon places one icon per gap between consecutive entries, so removing the last entry
        // leaves the final one-hour run with no icon segment, though its dash is already drawn.
        if (weatherPairs.get(weatherPairs.size() - 1).first == 1 && dashLines.size() > 1) {
            dashLines.remove(dashLines.get(dashLines.size() - 1));
        }

        linePaint.setPathEffect(null);
        linePaint.setStrokeWidth(4);
        linePaint.setAlpha(255);
        canvas.restore();
    }

    private void drawIcon(Canvas canvas) {

        canvas.save();
        // Labels under icons use 90% of the text size; the original size is put back after the
        // loop.
        textPaint.setTextSize(textSize * 0.9f);
        // The visible window in content coordinates is offX .. offX + screenWidth.
        int offX = getScrollX();

        float offY = viewHeight - (o2Height + windHeight + timeAreaHeight + padding * 10);

        //天气
        float weatherTempY = offY + iconSize / 2f + 10;
        // weatherTempY sets the label centre 10 px below the icon centre offY.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Segment i lies between dashLines i and i + 1 and is paired with weatherPairs.get(i).
        for (int i = 0; i < dashLines.size() - 1; i++) {

            float startX = dashLines.get(i);
            float endX = dashLines.get(i + 1);
            // Clips the segment to the visible window; isLess records that the left side was cut
            // off, so a narrow remainder hugs its right end.
            boolean isLess = false;
            //左边超出屏幕边缘
            if (startX < offX && endX < screenWidth + offX) {
                startX = offX;
                isLess = true;
            }
            //子区域绘制的icon的右边超出屏幕边缘
            if (endX > screenWidth + offX && startX > offX) {
                endX = screenWidth + offX;
            }

            float visibleWidth = endX - startX;
            float iconOffX = 0;
            //如果间隔区域超出icon则居中
            if (visibleWidth > iconSize) {
                iconOffX = startX + visibleWidth / 2;
            } else {
                if (isLess) {//超出左边缘
                    iconOffX = endX - iconSize / 2f;
                } else {//右边缘
                    iconOffX = startX + iconSize / 2f;
                }
            }
            //右边在屏幕左边
            if (endX < offX) {
                iconOffX = endX - iconSize / 2f;
            }
            //左边在屏幕右边
            else if (startX > screenWidth + offX) {
                iconOffX = startX + iconSize / 2f;
            }
            //两边都超出屏幕时居中
            else if (startX < offX && endX > screenWidth + offX) {
                iconOffX = offX + screenWidth / 2f;
            }

            // The part after ':' in the run key is the icon code, which WeatherIconUtil maps to a
            // drawable resource.
            int resId = WeatherIconUtil.getWeatherIcon(Integer.parseInt(weatherPairs.get(i).second.split(":")[1]));
            Bitmap icon = getWeatherIcon(resId, iconSize, iconSize);
            //icon左边距
            float iconLeft = iconOffX - iconSize / 2f;
            //icon上边距
            float iconTop = offY - iconSize / 2f;
            float iconRight = iconOffX + iconSize / 2f;
            float iconBottom = offY + iconSize / 2f;
            RectF dst = new RectF(iconLeft, iconTop, iconRight, iconBottom);
            // A null source rect draws the whole bitmap, scaled into dst.
            canvas.drawBitmap(icon, null, dst, null);
            // The icon is decoded afresh on each draw and released right after drawing.
            if (icon != null) icon.recycle();

            float textOffX = iconOffX;
            // drawWind ran earlier in onDraw and set textPaint to centre alignment, so the label
            // centres on iconOffX; subtracting half of ascent + descent centres the glyphs
            // vertically on weatherTempY.
            canvas.drawText(weatherPairs.get(i).second.split(":")[0], textOffX, weatherTempY - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint);
        }
        textPaint.setTextSize(textSize);
        canvas.restore();
    }

    private void drawLineAndPoint(Canvas canvas) {
        canvas.save();
        //折线
        Path linePath = new Path();
        for (int i = 1; i < points.size() - 1; i++) {
        }
        //绘制贝塞尔曲线
        for (int i = 0; i < points.size(); i++) {
            // Each segment ends at the midpoint of the previous and current point, with both
            // control points at the previous point, so the curve passes through midpoints and
            // bends toward the data points. Example: (0,100) then (40,60) ends at (20,80); the
            // last point is joined with a straight line.
            if (i == 0)
                linePath.moveTo(points.get(i).x, points.get(i).y);
            else {
                PointF prePoint = points.get(i - 1);
                PointF curPoint = points.get(i);
                float xMid = (prePoint.x + curPoint.x) / 2;
                float yMid = (prePoint.y + curPoint.y) / 2;
                linePath.cubicTo(prePoint.x - 1, prePoint.y, prePoint.x, prePoint.y, xMid, yMid);
                if (i == points.size() - 1)
                    linePath.lineTo(curPoint.x, curPoint.y);
            }
        }
        canvas.drawPath(linePath, linePaint);
        //绘制点
        for (int i = 0; i < points.size() - 1; i++) {
            float x = points.get(i).x;
            float y = points.get(i).y;
            canvas.drawCircle(x, y, 8, pointPaint);
            //绘制文字
            String tempStr = weathers.get(i).getTemp() + "°";
            canvas.drawText(tempStr, 0, tempStr.length(), x + 4, y - 10, textPaint);
        }
        canvas.restore();
    }

    private void drawO2(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < weathers.size(); i++) {
            if (i == currentItemIndex) {
                o2Paint.setAlpha(255);
                float textX = o2Rects.get(i).left + 2;
                // centerY minus half the height is the rect's top, so the value is drawn on the
                // bar's top edge.
                float textY = o2Rects.get(i).centerY() - o2Rects.get(i).height() / 2;
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(weathers.get(i).getO2() + "", textX, textY, textPaint);
            } else {
                o2Paint.setAlpha(windyAlpha);
            }
            canvas.drawRect(o2Rects.get(i), o2Paint);
        }
        canvas.restore();
    }

    private void drawWind(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < weathers.size(); i++) {
            if (i == currentItemIndex) {
                windPaint.setAlpha(255);
            } else {
                windPaint.setAlpha(windyAlpha);
            }
            // Corner radius 4 px; the bar at currentItemIndex is opaque, the others use
            // windyAlpha.
            canvas.drawRoundRect(new RectF(windRects.get(i)), 4, 4, windPaint);
            float textX = windRects.get(i).left + itemWidth / 2;
            // Baseline sits padding above the bar's bottom, so the level text overlaps the bar.
            float textY = windRects.get(i).bottom - padding;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(weathers.get(i).getWindy() + "级", textX, textY, textPaint);
        }
        canvas.restore();
    }

    private void drawTime(Canvas canvas) {
        canvas.save();
        // Row centre is padding below the top of the bottom timeAreaHeight strip; the
        // ascent/descent shift below centres text on it.
        float textY = viewHeight - timeAreaHeight + padding;
        for (int i = 0; i < weathers.size(); i++) {
            String timeStr = weathers.get(i).getTime();
            // Column centre is margin + itemWidth / 2 + i * (itemWidth + itemPadding), which
            // matches the wind rects built in calculateRectFAndPoint.
            float textOffX = margin + itemWidth / 2 + itemWidth * i + (i > 0 ? itemPadding * i : 0);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            canvas.drawText(timeStr, 0, timeStr.length(), textOffX, textY - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint);
        }
        canvas.restore();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker is obtained lazily and kept for the life of the view.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                x = lastX = event.getX();
                y = lastY = event.getY();
                // Consuming DOWN is needed to receive the following MOVE and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                // Moving the finger left gives a positive dx, which scrolls the content left.
                // Example: scrollX 10 and dx -30 would reach -20, so the view is pinned at 0
                // instead.
                int dx = (int) (lastX - x);
                if (getScrollX() + dx < 0) {
                    scrollTo(0, 0);
                    return true;
                } else if ((getScrollX() + dx > viewWidth - screenWidth)) {
                    scrollTo(viewWidth - screenWidth, 0);
                    return true;
                }
                scrollBy(dx, 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                // Units of 1000 give velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);//px/s
                int xVelocity = (int) velocityTracker.getXVelocity();
                if (Math.abs(xVelocity) > viewConfiguration.getScaledMinimumFlingVelocity()) {
                    // Velocity is negated because a rightward swipe must move scrollX toward 0;
                    // the fling is bounded to 0..viewWidth - screenWidth.
                    scroller.fling(getScrollX(), 0, -xVelocity, 0, 0, viewWidth - screenWidth, 0, 0);
                    // Redrawing triggers computeScroll, which steps the fling.
                    invalidate();
                    break;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so the parent does not intercept the horizontal drag at its
                // start.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // x and y still hold the previous event's position here. When this step is more
                // vertical than horizontal, the parent is allowed to intercept again.
                int dx = (int) (ev.getX() - x);
                int dy = (int) (ev.getY() - y);
                if (Math.abs(dy) - Math.abs(dx) > 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Runs before onTouchEvent handles the event, so lastX is the previous event's x when the
        // MOVE case computes its delta, even after a clamped move returned early.
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the fling is running, each frame applies the new offset and requests another draw
        // until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            Log.e("TAG", "scrollX=" + scroller.getCurrX() / viewWidth);
            invalidate();
        }
    }

    public void setWeathers(List<WeatherBean.ResultBean.HourlyBean> weathers) {

        // Keeps the caller's list object itself, not a copy.
        weatherMains = weathers;

        if (this.weathers == null) this.weathers = new ArrayList<>();

        this.weathers.clear();

        for (int i = 0; i < weatherMains.size(); i++) {
            WeatherBean.ResultBean.HourlyBean weatherMain = weatherMains.get(i);
            WeatherHourly weatherHourly = new WeatherHourly();
            // Temperatures and icon codes are parsed as integers; a non-numeric string makes
            // Integer.parseInt throw NumberFormatException.
            weatherHourly.setTemp(Integer.parseInt(weatherMain.getTemp()));
            weatherHourly.setTime(weatherMain.getTime());
            weatherHourly.setWeather(weatherMain.getWeather());
            // Wind level cycles 0, 1, 2 by index and the O2 value 0..5, independent of the bean.
            weatherHourly.setWindy(i % 3);
            weatherHourly.setO2(i % 6);
            weatherHourly.setIcon(Integer.parseInt(weatherMain.getImg()));
            this.weathers.add(weatherHourly);
        }


        // An empty list is not parsed, because calculateRectFAndPoint reads the last entry.
        parseData();
        invalidate();
    }

    private void parseData() {
        if (weathers == null || weathers.isEmpty()) {
            return;
        }
        // Extremes must be known before calculateRectFAndPoint scales bars and points by them;
        // calculateIconZone depends only on the rows.
        calculateMaxMin();
        calculateIconZone();
        calculateRectFAndPoint();
    }

    private void calculateRectFAndPoint() {
        if (windRects == null) windRects = new ArrayList<>();
        windRects.clear();
        if (o2Rects == null) o2Rects = new ArrayList<>();
        o2Rects.clear();
        if (points == null) points = new ArrayList<>();
        points.clear();
        // Before the first layout viewHeight is still 0; it falls back to minViewHeight, the same
        // value onMeasure sets.
        if (viewHeight == 0) viewHeight = minViewHeight;
        for (int i = 0; i < weathers.size(); i++) {
            // Column left edge: for i = 2 it is margin + 2 * itemWidth + 2 * itemPadding.
            float left = margin + itemWidth * i + (i > 0 ? itemPadding * i : 0);
            float right = left + itemWidth;
            float bottom = viewHeight - timeAreaHeight - padding * 4;
            // Integer arithmetic: with windy 1, windHeight 48px and maxWindy 2, the bar is 24px
            // tall. The tallest bar equals windHeight; with every level 0 (one hour) no bar shows.
            float top = bottom - weathers.get(i).getWindy() * windHeight / Math.max(maxWindy, 1);
            RectF windRect = new RectF(left, top, right, bottom);
            windRects.add(windRect);

            left = margin + itemWidth * i + (i > 0 ? itemPadding * i : 0);
            right = left + itemWidth;
            // O2 bars stand above the wind strip, ending windHeight + padding * 4 higher than the
            // wind bars' bottom.
            bottom = viewHeight - timeAreaHeight - windHeight - padding * 8;
            top = bottom - weathers.get(i).getO2() * o2Height / Math.max(maxO2, 1);
            RectF o2Rect = new RectF(left, top, right, bottom);
            o2Rects.add(o2Rect);

            int temp = weathers.get(i).getTemp();
            float pointBottom = viewHeight - (o2Height + windHeight + timeAreaHeight + padding * 8);
            // Maps minTemp to pointBottom - timeAreaHeight and maxTemp to timeAreaHeight. Example:
            // pointBottom 300, timeAreaHeight 48, range 20..30, temp 25 gives 252 - 5 * 204 / 10 =
            // 150.
            float y = pointBottom - timeAreaHeight - (temp - minTemp) * (pointBottom - timeAreaHeight * 2) / (maxTemp - minTemp);
            // For i = 3 this gives margin + 3 * itemWidth + 2 * itemPadding; no padding is added
            // below index 3.
            float x = margin + itemWidth * i + (i > 2 ? (i - 1) * itemPadding : 0);
            PointF point = new PointF(x, y);
            points.add(point);
        }

        // The extra point repeats the last hour's temperature one column further right, so the
        // curve and the last dashed edge reach across the final column.
        int lastIndex = weathers.size() - 1;
        int temp = weathers.get(lastIndex).getTemp();
        float pointBottom = viewHeight - (o2Height + windHeight + timeAreaHeight + padding * 8);
        float y = pointBottom - timeAreaHeight - (temp - minTemp) * (pointBottom - timeAreaHeight * 2) / (maxTemp - minTemp);
        float x = margin + itemWidth * (lastIndex + 1) + (lastIndex > 2 ? (lastIndex - 1) * itemPadding : 0);
        PointF point = new PointF(x, y);
        points.add(point);
    }

    private void calculateIconZone() {
        if (weatherPairs == null) weatherPairs = new ArrayList<>();
        weatherPairs.clear();
        String preStr = "";
        int count = 0;
        // Run-length encodes the "weather:icon" keys. Example: A, A, B gives (2, A) then (1, B); a
        // single hour gives one pair with count 1.
        for (int i = 0; i < weathers.size(); i++) {
            WeatherHourly weatherHourly = weathers.get(i);
            if (i == 0) preStr = weatherHourly.getWeather() + ":" + weatherHourly.getIcon();
            if (!(weatherHourly.getWeather() + ":" + weatherHourly.getIcon()).equals(preStr)) {
                Pair<Integer, String> pair = new Pair<>(count, preStr);
                weatherPairs.add(pair);
                count = 1;
            } else {
                count += 1;
            }
            preStr = weatherHourly.getWeather() + ":" + weatherHourly.getIcon();
            if (i == weathers.size() - 1) {
                Pair<Integer, String> pair = new Pair<>(count, preStr);
                weatherPairs.add(pair);
            }
        }
    }

    private void calculateMaxMin() {
        // Local sentinels track the running extremes while the matching fields get the same
        // values.
        int maxTemp = -100000;
        int minTemp = 100000;
        int mMaxWindy = -100000;
        int mMinWindy = 100000;
        int mMaxO2 = -100000;
        int mMinO2 = 100000;
        for (int i = 0; i < weathers.size(); i++) {
            WeatherHourly weather = weathers.get(i);
            if (weather.getTemp() > maxTemp) {
                this.maxTemp = weather.getTemp();
                maxTemp = weather.getTemp();
            }
            if (weather.getTemp() < minTemp) {
                this.minTemp = weather.getTemp();
                minTemp = weather.getTemp();
            }
            if (weather.getWindy() > mMaxWindy) {
                maxWindy = weather.getWindy();
                mMaxWindy = weather.getWindy();
            }
            if (weather.getWindy() < mMinWindy) {
                minWindy = weather.getWindy();
                mMinWindy = weather.getWindy();
            }
            if (weather.getO2() > mMaxO2) {
                maxO2 = weather.getO2();
                mMaxO2 = weather.getO2();
            }
            if (weather.getO2() < mMinO2) {
                minO2 = weather.getO2();
                mMinO2 = weather.getO2();
            }
        }
    }

    private Bitmap getWeatherIcon(int resId, float reqWidth, float reqHeight) {
        //第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        //计算inSampleSize值
        int width = options.outWidth;
        int height = options.outHeight;
        options.inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            // Example for a 72 px target: a 96 px source rounds 1.33 to 1, a 200 px source rounds
            // 2.78 to 3; the larger ratio wins.
            int widthRatio = Math.round(width / reqWidth);
            int heightRatio = Math.round(height / reqHeight);
            options.inSampleSize = Math.max(widthRatio, heightRatio);
        }
        //使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        return bitmap;
    }
}
