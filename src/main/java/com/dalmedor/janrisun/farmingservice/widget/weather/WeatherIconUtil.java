/*
 * Picks one of seven drawables for a weather code. Exact codes for sunny, cloudy, snow, fog and
 * sand are checked first, then a range check in default.
 */
package com.dalmedor.janrisun.farmingservice.widget.weather;

import com.dalmedor.janrisun.farmingservice.R;

/** Maps a weather image code (0 晴, 1 多云, 2 阴, 3-12 雨, 13-17 雪, 18 雾, 20 沙尘暴, 53 霾, ...) to a bitmap. */
public class WeatherIconUtil {

    public static int getWeatherIcon(int code) {
        switch (code) {
            case 0:
                return R.drawable.weather_icon_sunny;
            case 1:
                return R.drawable.weather_icon_cloudy;
            case 6: case 13: case 14: case 15: case 16: case 17: case 26: case 27: case 28: case 302:
                return R.drawable.weather_icon_snow;
            case 18: case 32: case 49: case 53: case 54: case 55: case 56: case 57: case 58:
                return R.drawable.weather_icon_fog;
            case 20: case 29: case 30: case 31:
                return R.drawable.weather_icon_sand;
            default:
                // Codes from 3 to 25 not matched above, such as 7 or 19, give rain, and so does
                // 301. Everything else, including 2 and negative codes, gives overcast.
                return code >= 3 && code <= 25 || code == 301 ? R.drawable.weather_icon_rain : R.drawable.weather_icon_overcast;
        }
    }
}
