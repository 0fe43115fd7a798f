/*
 * Serializable record of one parameter reported by a data-collection device. It holds the
 * parameter's code, name and unit, its alarm and parameter thresholds, and the latest value with
 * its status and report time. Past readings are held both as a single string and as separate value
 * and time lists. Fields are only stored and returned, and no method checks or links them.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据采集设备参数实体类
 */
public class IotGatherBean implements Serializable {
    /**
     * Thresholds are kept as strings, so a caller comparing them with data must parse them first
     * and handle empty or non-numeric text.
     */
    private String alarmmax;//告警阈值max
    private String alarmmix;//告警阈值min
    /**
     * The getter hands back this same list, so changes made through it show up in the bean.
     * Nothing here keeps dataList and timeList the same length.
     */
    private ArrayList<String> dataList;//数据数组data
    private ArrayList<String> timeList;//时间数组reporttime
    private String paramcode;//参数编码
    private String parammax;//参数阈值max
    private String parammin;//参数阈值min
    private String paramname;//参数名称
    private String paramunit;//参数单位
    /**
     * Primitive double, so an unset value reads as 0.0 and cannot be told apart from a real
     * reading of zero.
     */
    private double data;//参数值
    private String status;//采集状态
    private String reporttime;//采集时间
    private String datas;//历史数据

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
