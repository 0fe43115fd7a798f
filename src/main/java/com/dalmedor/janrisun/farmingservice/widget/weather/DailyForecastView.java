/*
 * Draws a multi-day forecast as two smoothed curves, with daily highs in orange and lows in blue,
 * plus each day's date, label, weather text, icons, temperatures and dots, and animates them in.
 * setData turns each DailyBean into a WeatherDailyData, scales every high and low against the
 * midpoint and spread of the whole set, and sizes the x, yMax and yMin arrays to the list. onDraw
 * maps those scaled offsets into a layout of 30 equal rows, builds the paths, clips them to the
 * drawing progress, fades in the text, and reposts itself until progress reaches 1. onMeasure
 * fixes the size to 328dp by the screen width.
 */
package com.dalmedor.janrisun.farmingservice.widget.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.WeatherBean;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxImageTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气预报折线图View。
 */

public class DailyForecastView extends View {
    /**
     * Compared by reference to detect a repeated setData call, and set to null when parsing fails
     * so onDraw falls back to the axis line.
     */
    private List<WeatherBean.ResultBean.DailyBean> forecastList;

    /**
     * One slot per day, refilled on every draw and reallocated only when a new list is set.
     */
    private float[] x;
    //最高温度点、最低温度点的Y坐标
    private float[] yMax;
    private float[] yMin;


    private int viewHeight;
    private int minViewHeight;
    private int screenWidth;
    /**
     * Runs from 0 to 1; setData resets it to 0 and onDraw adds 0.025 per frame.
     */
    private float percent = 0f;//画出来的线段百分比
    private Path tmpMaxPath = new Path();
    private Path tmpMinPath = new Path();

    private int viewWidth;

    /**
     * Shared by text, icons, dots and the axis line; onDraw changes its style, size and alpha as
     * it goes.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintBlue = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOrange = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    /**
     * Same order as forecastList, and onDraw indexes both with the same i.
     */
    private List<WeatherDailyData> datas;

    public DailyForecastView(Context context) {
        this(context, null);
    }

    public DailyForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyForecastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // In the layout editor init is skipped and onDraw returns at once, so the preview is
        // empty.
        if (isInEditMode()) {
            return;
        }
        init(context);
    }



    private void init(Context context) {
        minViewHeight = RxImageTool.dp2px(328);
        screenWidth = RxDeviceTool.getScreenWidth(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1 * density);
        paint.setTextSize(12 * density);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        paintBlue.setColor(getResources().getColor(R.color.blue));
        paintBlue.setStrokeWidth(1 * density);
        paintBlue.setTextSize(12 * density);
        paintBlue.setStyle(Paint.Style.STROKE);
        paintBlue.setTextAlign(Paint.Align.CENTER);

        paintOrange.setColor(getResources().getColor(R.color.orange));
        paintOrange.setStrokeWidth(1 * density);
        paintOrange.setTextSize(12 * density);
        paintOrange.setStyle(Paint.Style.STROKE);
        paintOrange.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        //每个数据的高度
        float itemHeight = viewHeight / 30f;
        paint.setTextSize(itemHeight);
        float offset = getTextPaintOffset(paint);
        //折线高度范围
        float range = itemHeight * 8;

        //折线中轴线Y值
        float firstYPoint = itemHeight * 14;


        // With no data or a single day no curve can be built, and returning here also stops the
        // animation from advancing.
        if (forecastList == null || forecastList.size() <= 1) {
            canvas.drawLine(0, firstYPoint, viewWidth, firstYPoint, paint);
            return;
        }

        //每个数据之间的间隔
        float space = viewWidth * 1f / forecastList.size();

        tmpMaxPath.reset();
        tmpMinPath.reset();

        float midPercent = 0;
        float linePercent;
        // At 0.025 a frame, the sweep takes about 24 frames and the fade about 16 more; for
        // example, percent 0.3 reveals half the width, and percent 0.8 gives midPercent 0.5, so
        // alpha is 127.
        if (percent >= 0.6f) {//前0.6为画线进度，后0.4为文字透明度
            midPercent = (percent - 0.6f) / 0.4f;
            linePercent = 1;
        } else {
            linePercent = percent / 0.6f;
        }

        // Alpha stays 0 for the whole sweep, so text, icons and dots appear only after the curves
        // are complete.
        paint.setAlpha((int) (midPercent * 255));


        //计算每个点的坐标
        for (int i = 0; i < forecastList.size(); i++) {
            WeatherDailyData data = datas.get(i);
            // For example, 7 days on a 1080px width give slots of about 154.3px, and x[0] is about
            // 77.1.
            x[i] = space * i + space / 2;
            //每个点在折现范围中的Y值
            yMax[i] = firstYPoint - data.getMaxOffsetPercent() * range;
            yMin[i] = firstYPoint - data.getMinOffsetPercent() * range;
        }

        //1.1画线
        for (int i = 0; i < forecastList.size() - 1; i++) {

            float xMiddle = (x[i] + x[i + 1]) / 2;
            float yMaxMiddle = (yMax[i] + yMax[i + 1]) / 2;
            float yMinMiddle = (yMin[i] + yMin[i + 1]) / 2;

            //第一个部分画曲线
            if (i == 0) {
                // Starting at the left edge at the first day's height makes the curves span the
                // full width.
                tmpMaxPath.moveTo(0, yMax[i]);//头
                tmpMinPath.moveTo(0, yMin[i]);//头
            }
            // Both control points sit at the point's own height, so the curve leaves each point
            // flat and bends towards the midpoint to the next day.
            tmpMaxPath.cubicTo(x[i] -1, yMax[i], x[i], yMax[i], xMiddle, yMaxMiddle);
            tmpMinPath.cubicTo(x[i]-1, yMin[i], x[i], yMin[i], xMiddle, yMinMiddle);

            //设置最后一个点的值（没有这一步的话最后一个点会和第二个点样式一样看起来会很奇怪）
            if (i == forecastList.size() - 2) {
                // A last piece runs from the final point flat to the right edge.
                tmpMaxPath.cubicTo(x[i + 1]-1, yMax[i + 1], x[i + 1], yMax[i + 1], viewWidth, yMax[i + 1]);//尾
                tmpMinPath.cubicTo(x[i + 1]-1, yMin[i + 1], x[i + 1], yMin[i + 1], viewWidth, yMin[i + 1]);//尾
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        boolean needRestore = linePercent < 1;
        if (needRestore) {
            canvas.save();
            // Text, icons and dots are drawn before restore, inside the same clip as the curves;
            // they fade in with paint's alpha only once the sweep is done.
            canvas.clipRect(0, 0, viewWidth * linePercent, viewHeight);//按进度裁剪，逐步显示内容
        }
        canvas.drawPath(tmpMaxPath, paintOrange);
        canvas.drawPath(tmpMinPath, paintBlue);
        paint.setStyle(Paint.Style.FILL);

        //1.2画文字、图标和圆点
        for (int i = 0; i < forecastList.size(); i++) {
            WeatherDailyData data = datas.get(i);
            int lt = 0, rt = 0;
            // The high label moves up a fixed 16px when yesterday or tomorrow is more than 3
            // degrees warmer, while its dot moves by lt + rt. Integer division truncates: with
            // highs 30, 25, 20 the middle day gets lt = 11 and rt = -6, so its dot is drawn 5px
            // higher.
            if (forecastList.size() >= 2 && i >= 1) {
                if (datas.get(i - 1).getTmp_max() - data.getTmp_max() > 3) {//当前日期与昨天的气温差距过大（>3°C），则给该天气温数字一个梯度
                    lt = ((datas.get(i - 1).getTmp_max() - data.getTmp_max()) * 7) / 3;
                } else if (-(datas.get(i - 1).getTmp_max() - data.getTmp_max()) > 3) {
                    lt = (Math.abs(datas.get(i - 1).getTmp_max() - data.getTmp_max()) * (-7)) / 3;
                }
                //最后一天没有明天
                if (forecastList.size() > i + 1) {
                    //明天与当前日期气温差异
                    if (data.getTmp_max() - datas.get(i + 1).getTmp_max() > 3) {
                        rt = ((data.getTmp_max() - datas.get(i + 1).getTmp_max()) * (-4)) / 3;
                    } else if (-(data.getTmp_max() - datas.get(i + 1).getTmp_max()) > 3) {
                        rt = (Math.abs(data.getTmp_max() - datas.get(i + 1).getTmp_max()) * (4)) / 3;
                    }
                }
            }
            //画最高温度，温差较大时上移
            canvas.drawText(data.getTmp_max() + "°",
                    x[i], yMax[i] - itemHeight + offset + (rt <= 0 && lt <= 0 ? 0 : -16), paint);

            //画日期
            canvas.drawText("" + data.getDate(), x[i], itemHeight + offset, paint);
            //画 明天/周六
            canvas.drawText("" + data.getMonthandday(), x[i], itemHeight * 2.5f + offset, paint);

            //画中文描述
            canvas.drawText("" + data.getDay_weather(), x[i], itemHeight * 4 + offset, paint);

            //画白天图标icon
            Bitmap dayBitmap = BitmapFactory.decodeResource(this.getResources(), WeatherIconUtil.getWeatherIcon(data.getDayRes()));
            // Each icon's left edge sits 40px left of the slot centre; the bitmap is decoded again
            // every frame and recycled after drawing.
            canvas.drawBitmap(dayBitmap, x[i] - 40, itemHeight * 5 + offset, paint);
            if (dayBitmap != null) {
                dayBitmap.recycle();
            }
            //画最低气温
            canvas.drawText(data.getTmp_min() + "°", x[i], yMin[i] + itemHeight + offset, paint);
            //画夜间描述
            canvas.drawText("" + data.getNight_weather(), x[i], itemHeight * 24 + offset, paint);

            //画风向
            canvas.drawText("" + data.getWind_sc(), x[i], itemHeight * 25.5f + offset, paint);
            //画风力
            canvas.drawText("" + data.getCloud_power(), x[i], itemHeight * 27f + offset, paint);
            //画夜间图标icon
            Bitmap nightBitmap = BitmapFactory.decodeResource(this.getResources(), WeatherIconUtil.getWeatherIcon(data.getNightRes()));
            canvas.drawBitmap(nightBitmap, x[i] - 40, itemHeight * 20.5f + offset, paint);
            if (nightBitmap != null) {
                nightBitmap.recycle();
            }
            //画点（天气折线图中的点）
            canvas.drawCircle(x[i], yMax[i] - rt - lt, 10, paint);
            canvas.drawCircle(x[i], yMin[i], 10, paint);
        }
        paint.setAlpha(255);
        if (needRestore) {
            canvas.restore();
        }

        // Each frame schedules the next one until percent is clamped to 1.
        if (percent < 1.0f) {
            percent += 0.025f;
            percent = Math.min(percent, 1.0f);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * @param forecastDatas 数据
     */
    public void setData(List<WeatherBean.ResultBean.DailyBean> forecastDatas) {
        // Null or empty input is ignored, and the previous drawing stays.
        if (forecastDatas == null || forecastDatas.size() == 0) {
            return;
        }
        //data is same
        if (this.forecastList == forecastDatas) {
            percent = 0f;
            invalidate();
            return;
        }
        this.forecastList = forecastDatas;

        x = new float[this.forecastList.size()];
        yMax = new float[this.forecastList.size()];
        yMin = new float[this.forecastList.size()];

        datas = new ArrayList<>();
        // maxMax is the highest daily high and minMin is the lowest daily low; their spread scales
        // both curves.
        int maxMax = Integer.MIN_VALUE;
        int minMin = Integer.MAX_VALUE;
        try {
            for (int i = 0; i < this.forecastList.size(); i++) {
                WeatherBean.ResultBean.DailyBean forecastData = this.forecastList.get(i);
                //高温
                int tmpMax = Integer.valueOf(forecastData.getDay().getTemphigh());
                //低温
                int tmpMin = Integer.valueOf(forecastData.getNight().getTemplow());

                if (maxMax < tmpMax) {
                    maxMax = tmpMax;
                }

                if (minMin > tmpMin) {
                    minMin = tmpMin;
                }
                WeatherDailyData dailyData = new WeatherDailyData();
                dailyData.setTmp_max(tmpMax);
                dailyData.setTmp_min(tmpMin);
                if (i == 0) {
                    dailyData.setMonthandday("今天");
                } else if (i == 1) {
                    dailyData.setMonthandday("明天");
                } else {
                    dailyData.setMonthandday(transWeek(forecastData.getWeek()));
                }
                String date = forecastData.getDate();
                // A value a-b-c becomes "b/c"; fewer than three parts throws and is caught below.
                String[] dateParts = date.split("-");
                dailyData.setDate(dateParts[1] + "/" + dateParts[2]);
                // Day wind power goes into both cond_txt_d and cloud_power, and onDraw reads
                // cloud_power.
                dailyData.setWind_sc(forecastData.getDay().getWinddirect());
                dailyData.setCond_txt_d(forecastData.getDay().getWindpower());
                dailyData.setDay_weather(forecastData.getDay().getWeather());
                dailyData.setNight_weather(forecastData.getNight().getWeather());
                dailyData.setCloud_power(forecastData.getDay().getWindpower());
                dailyData.setDayRes(Integer.parseInt(forecastData.getDay().getImg()));
                dailyData.setNightRes(Integer.parseInt(forecastData.getNight().getImg()));
                datas.add(dailyData);

            }
            // maxMax maps to +0.5 and minMin to -0.5.
            float heightMax = Math.abs(maxMax - minMin);
            float heightCenter = (maxMax + minMin) / 2f;
            //计算高低温偏移
            for (WeatherDailyData data : datas) {
                data.setMaxOffsetPercent((data.getTmp_max() - heightCenter) / heightMax);
                data.setMinOffsetPercent((data.getTmp_min() - heightCenter) / heightMax);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A day that does not parse leaves datas short, so only the axis line is drawn.
            this.forecastList = null;
        }

        percent = 0;
        invalidate();
    }

    /**
     * 星期X转为周X
     *
     * @param week
     * @return
     */
    private String transWeek(String week) {
        String results;
        // Any other text gives 未知; a null week makes the switch throw NullPointerException, which
        // setData's catch handles.
        switch (week) {
            case "星期一":
                results = "周一";
                break;
            case "星期二":
                results = "周二";
                break;
            case "星期三":
                results = "周三";
                break;
            case "星期四":
                results = "周四";
                break;
            case "星期五":
                results = "周五";
                break;
            case "星期六":
                results = "周六";
                break;
            case "星期日":
                results = "周日";
                break;
            default:
                results = "未知";
                break;

        }
        return results;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = minViewHeight;
        viewWidth = screenWidth;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public static float getTextPaintOffset(Paint paint) {
        Paint.FontMetrics offsetFontMetrics = paint.getFontMetrics();
        // Gives the baseline shift that centres text on a y; for example, top -14 and bottom 4
        // give -9 + 14 = 5, so a baseline at y + 5 puts the text from y - 9 to y + 9.
        float offset = -(offsetFontMetrics.bottom - offsetFontMetrics.top) / 2 - offsetFontMetrics.top;
        return offset;
    }

}
