/*
 * Lazily created singleton that wraps LitePal calls to save, update, list, delete and count stored
 * city records. getInstance builds the instance once under the class lock, and the constructor
 * opens the database so later calls can use it.
 */
package com.dalmedor.janrisun.farmingservice.db;

import com.dalmedor.janrisun.farmingservice.mvp.weather.model.bean.CityManage;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class WeatherDBOperate {
    private static WeatherDBOperate mWeatherDBOperate;

    private WeatherDBOperate() {
        // 当访问数据库时候才会创建数据库
        Connector.getDatabase();
    }

    public static synchronized WeatherDBOperate getInstance() {
        if (mWeatherDBOperate == null) {
            mWeatherDBOperate = new WeatherDBOperate();
        }
        return mWeatherDBOperate;
    }

    /**
     * A null argument returns false without touching the database. Otherwise the result is
     * LitePal's save outcome.
     */
    public boolean saveCityManage(CityManage cityManage) {
        if (cityManage != null) {
            return cityManage.save();
        }
        return false;
    }

    public void updateCityManage(CityManage cityManage) {
        if (cityManage != null) {
            cityManage.update(cityManage.getId());
        }
    }

    /**
     * updateAll copies this object's values into every row whose cityName matches, so duplicate
     * city rows all change together.
     */
    public void updateCityManage(CityManage cityManage, String cityName) {
        if (cityManage != null) {
            cityManage.updateAll("cityName = ?", cityName);
        }
    }

    public List<CityManage> loadCityManages() {
        return DataSupport.findAll(CityManage.class);
    }

    public void deleteCityManage(CityManage cityManage) {
        if (cityManage != null) {
            cityManage.delete();
        }
    }

    /**
     * Returns the number of rows with that name, so 0 means the city is not stored yet.
     */
    public int queryCityManage(String cityName) {
        return DataSupport.where("cityName = ?", cityName).count(CityManage.class);
    }

    public int queryCityManageLocationCity(String locationCity) {
        return DataSupport.where("locationCity = ?", locationCity).count(CityManage.class);
    }

    public int queryCityManage() {
        return DataSupport.count(CityManage.class);
    }

}
