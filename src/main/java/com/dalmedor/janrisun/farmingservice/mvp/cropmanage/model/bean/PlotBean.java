/*
 * Serializable bean describing one plot record with seventeen independent fields and no logic
 * beyond getters and setters. Only fparcelarea (double) and cycleday (int) are primitives, so they
 * read as 0.0 and 0 when never set, while every String reads as null.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.bean;

import java.io.Serializable;

public class PlotBean implements Serializable{

    private String vcparcelno;
    private String vcparceldesc;
    /**
     * Same name as the vcareano field of CropManageBean.TAreaListBean, but nothing in this class
     * links the two; any matching is done by callers.
     */
    private String vcareano;
    private String modelNo;
    private String modelName;
    private String cropname;
    private String varietyId;
    private String varietyName;
    private String vcpurpose;
    private String vcoperateuser;
    /**
     * A double, so callers comparing areas should allow for floating-point rounding; adding 0.1
     * and 0.2 gives 0.30000000000000004, not 0.3.
     */
    private double fparcelarea;
    /**
     * Primitive int, so a plot whose value was never supplied reports 0 rather than null.
     */
    private int cycleday;
    private String plantid;
    /**
     * endtime, starttime, startdate and enddate are four separate Strings; setting one never
     * updates another, and no check keeps start before end.
     */
    private String endtime;
    private String starttime;
    private String startdate;
    private String enddate;

    public int getCycleday() {
        return cycleday;
    }

    public void setCycleday(int cycleday) {
        this.cycleday = cycleday;
    }

    public String getPlantid() {
        return plantid;
    }

    public void setPlantid(String plantid) {
        this.plantid = plantid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public double getFparcelarea() {
        return fparcelarea;
    }

    public void setFparcelarea(double fparcelarea) {
        this.fparcelarea = fparcelarea;
    }

    public String getVcpurpose() {
        return vcpurpose;
    }

    public void setVcpurpose(String vcpurpose) {
        this.vcpurpose = vcpurpose;
    }

    public String getVcparcelno() {
        return vcparcelno;
    }

    public void setVcparcelno(String vcparcelno) {
        this.vcparcelno = vcparcelno;
    }

    public String getVcparceldesc() {
        return vcparceldesc;
    }

    public void setVcparceldesc(String vcparceldesc) {
        this.vcparceldesc = vcparceldesc;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getVcareano() {
        return vcareano;
    }

    public void setVcareano(String vcareano) {
        this.vcareano = vcareano;
    }

    public String getVarietyId() {
        return varietyId;
    }

    public void setVarietyId(String varietyId) {
        this.varietyId = varietyId;
    }

    public String getCropname() {
        return cropname;
    }

    public void setCropname(String cropname) {
        this.cropname = cropname;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    public String getVcoperateuser() {
        return vcoperateuser;
    }

    /**
     * vcoperateuser also appears on CropManageBean.TAreaListBean as its own copy; changing one
     * does not change the other.
     */
    public void setVcoperateuser(String vcoperateuser) {
        this.vcoperateuser = vcoperateuser;
    }
}
