/*
 * Holds one day's parsed values. DailyForecastView.setData fills every field from a DailyBean and
 * the computed offsets, and onDraw reads them.
 */
package com.dalmedor.janrisun.farmingservice.widget.weather;

public class WeatherDailyData {

    /**
     * Equal to (temperature - midpoint) / spread over all days, so the week's lowest low gives
     * -0.5; onDraw multiplies it by eight rows and subtracts it from the axis, so positive values
     * sit above the axis.
     */
    private float minOffsetPercent;//相对中轴线的偏移的高度比例
    private float maxOffsetPercent;//相对中轴线的偏移的高度比例
    /**
     * Holds an integer code parsed from the forecast, which onDraw maps through
     * WeatherIconUtil.getWeatherIcon instead of using it as a resource id.
     */
    private int dayRes;//白天图标
    private int nightRes;//晚上图标
    private int tmp_max;//最高气温
    private int tmp_min;//最低气温

    /**
     * Holds the month and day parts of a hyphenated date, joined with a slash.
     */
    private String date;//日期

    /**
     * Filled with the day's wind direction.
     */
    private String wind_sc;//风向

    /**
     * Receives the same wind power text as cloud_power, and onDraw reads only cloud_power.
     */
    private String cond_txt_d;//风力
    /**
     * The first two days get fixed labels, and later days hold the result of transWeek.
     */
    private String monthandday;//今天/明天/周X
    private String day_weather;//中文天气
    private String night_weather;//中文天气

    private String cloud_power;//风力


    public float getMinOffsetPercent() {
        return minOffsetPercent;
    }

    public void setMinOffsetPercent(float minOffsetPercent) {
        this.minOffsetPercent = minOffsetPercent;
    }

    public float getMaxOffsetPercent() {
        return maxOffsetPercent;
    }

    public void setMaxOffsetPercent(float maxOffsetPercent) {
        this.maxOffsetPercent = maxOffsetPercent;
    }

    public int getTmp_max() {
        return tmp_max;
    }

    public void setTmp_max(int tmp_max) {
        this.tmp_max = tmp_max;
    }

    public int getTmp_min() {
        return tmp_min;
    }

    public void setTmp_min(int tmp_min) {
        this.tmp_min = tmp_min;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWind_sc() {
        return wind_sc;
    }

    public void setWind_sc(String wind_sc) {
        this.wind_sc = wind_sc;
    }

    public String getCond_txt_d() {
        return cond_txt_d;
    }

    public void setCond_txt_d(String cond_txt_d) {
        this.cond_txt_d = cond_txt_d;
    }

    public String getMonthandday() {
        return monthandday;
    }

    public void setMonthandday(String monthandday) {
        this.monthandday = monthandday;
    }

    public String getDay_weather() {
        return day_weather;
    }

    public void setDay_weather(String day_weather) {
        this.day_weather = day_weather;
    }

    public String getNight_weather() {
        return night_weather;
    }

    public void setNight_weather(String night_weather) {
        this.night_weather = night_weather;
    }

    public String getCloud_power() {
        return cloud_power;
    }

    public void setCloud_power(String cloud_power) {
        this.cloud_power = cloud_power;
    }

    public int getDayRes() {
        return dayRes;
    }

    public void setDayRes(int dayRes) {
        this.dayRes = dayRes;
    }

    public int getNightRes() {
        return nightRes;
    }

    public void setNightRes(int nightRes) {
        this.nightRes = nightRes;
    }
}
