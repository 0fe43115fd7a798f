/*
 * Serializable so the pick can travel as an Intent extra. WeatherEtouchActivity reads it back
 * under the key city and uses only its name.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean;

import java.io.Serializable;

/**
 * The city picked in CityActivity: its name and the first four digits of its area code.
 */
public class CityChoose implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
