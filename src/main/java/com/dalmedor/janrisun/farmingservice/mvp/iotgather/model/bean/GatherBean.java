/*
 * Holds one gathered parameter as serializable data. It keeps the parameter's code, name and unit,
 * its current value as a double with report time and status as text, and its minimum, maximum and
 * alarm bounds as strings. It also holds two string lists and a datas string. Each field has a
 * plain getter and setter with no checks, so nulls pass through unchanged.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotgather.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GatherBean implements Serializable {

    private String alarmmax;
    private String alarmmix;
    /**
     * Declared as ArrayList, a Serializable type, so serializing the bean does not depend on which
     * List class a caller stores; the getter returns this same list, so a caller's changes show in
     * the bean.
     */
    private ArrayList<String> dataList;
    private ArrayList<String> timeList;
    private String paramcode;
    /**
     * The bounds are strings while data is a double, so comparing a reading with them needs
     * parsing first; no such comparison happens here.
     */
    private String parammax;
    private String parammin;
    private String paramname;
    private String paramunit;
    /**
     * The only numeric field; a bean never given a value reads 0.0.
     */
    private double data;
    private String reporttime;
    private String datas;
    private String status;

    public String getAlarmmax() {
        return alarmmax;
    }

    public void setAlarmmax(String alarmmax) {
        this.alarmmax = alarmmax;
    }

    public String getAlarmmix() {
        return alarmmix;
    }

    public void setAlarmmix(String alarmmix) {
        this.alarmmix = alarmmix;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(ArrayList<String> timeList) {
        this.timeList = timeList;
    }

    public String getParamcode() {
        return paramcode;
    }

    public void setParamcode(String paramcode) {
        this.paramcode = paramcode;
    }

    public String getParammax() {
        return parammax;
    }

    public void setParammax(String parammax) {
        this.parammax = parammax;
    }

    public String getParammin() {
        return parammin;
    }

    public void setParammin(String parammin) {
        this.parammin = parammin;
    }

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public String getParamunit() {
        return paramunit;
    }

    public void setParamunit(String paramunit) {
        this.paramunit = paramunit;
    }

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReporttime() {
        return reporttime;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }
}
