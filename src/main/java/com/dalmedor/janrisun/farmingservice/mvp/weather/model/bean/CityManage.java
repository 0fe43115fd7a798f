/*
 * Extends LitePal's DataSupport, so each instance is a table row whose two text columns map to the
 * private fields. Rows are saved and queried through the inherited methods, and both fields start
 * null.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean;

import org.litepal.crud.DataSupport;

/**
 * A city kept in the weather city list; locationCity is the located city it was added for.
 */
public class CityManage extends DataSupport {
    private String cityName;
    private String locationCity;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }
}
