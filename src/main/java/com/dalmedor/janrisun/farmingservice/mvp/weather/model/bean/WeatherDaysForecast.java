/*
 * Holds one parsed forecast day as eight fixed strings: day and night weather type, day and night
 * wind direction and power, and the high and low lines. WeatherUtil builds it from its per-day
 * map, so any tag the feed left out arrives here as null. Serializable lets the list travel inside
 * WeatherInfo.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean;

import java.io.Serializable;

/**
 * One forecast day. high and low read "高温 28℃" and "低温 15℃".
 */
public class WeatherDaysForecast implements Serializable {
    private final String typeDay, typeNight, windDirectionDay, windPowerDay, windDirectionNight,
            windPowerNight, high, low;

    /**
     * Arguments run day type, night type, day wind, night wind, then high and low. All are
     * Strings, so a swapped pair still compiles.
     */
    public WeatherDaysForecast(String typeDay, String typeNight, String windDirectionDay, String windPowerDay,
                               String windDirectionNight, String windPowerNight, String high, String low) {
        this.typeDay = typeDay;
        this.typeNight = typeNight;
        this.windDirectionDay = windDirectionDay;
        this.windPowerDay = windPowerDay;
        this.windDirectionNight = windDirectionNight;
        this.windPowerNight = windPowerNight;
        this.high = high;
        this.low = low;
    }

    public String getTypeDay() {
        return typeDay;
    }

    public String getTypeNight() {
        return typeNight;
    }

    public String getWindDirectionDay() {
        return windDirectionDay;
    }

    public String getWindPowerDay() {
        return windPowerDay;
    }

    public String getWindDirectionNight() {
        return windDirectionNight;
    }

    public String getWindPowerNight() {
        return windPowerNight;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}
