/*
 * Serializable container grouping one TPlanBean, one TAreaBean and a list of TAreaListBean rows;
 * BaseDataAdapter displays each row's vcareadesc text. Getters return the stored objects
 * themselves, so a caller that changes the returned list changes the bean. Serializing the bean
 * walks all three members, so every nested class also implements Serializable: if one did not,
 * writing the outer object would throw NotSerializableException.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CropManageBean implements Serializable {

    private TPlanBean TPlan;
    private TAreaBean TArea;
    /**
     * Declared as ArrayList, a class that implements Serializable, rather than the List interface;
     * it is null until setTAreaList runs, and callers reading it must handle that.
     */
    private ArrayList<TAreaListBean> TAreaList;

    public TPlanBean getTPlan() {
        return TPlan;
    }

    public void setTPlan(TPlanBean TPlan) {
        this.TPlan = TPlan;
    }

    public TAreaBean getTArea() {
        return TArea;
    }

    public void setTArea(TAreaBean TArea) {
        this.TArea = TArea;
    }

    public ArrayList<TAreaListBean> getTAreaList() {
        return TAreaList;
    }

    public void setTAreaList(ArrayList<TAreaListBean> TAreaList) {
        this.TAreaList = TAreaList;
    }

    public static class TPlanBean implements Serializable{
    }

    public static class TAreaBean implements Serializable{
        /**
         * Only value this wrapper carries; stored as received text, with no set of allowed values
         * enforced here.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * One row per entry of TAreaList; BaseDataAdapter binds getVcareadesc of each row to its list
     * item.
     */
    public static class TAreaListBean implements Serializable {

        private String id;
        private String vcareano;
        private String vcareadesc;
        private String vcorgno;
        private String vcoperateuser;
        private String vcoperateusermobile;
        private String dtoperatedate;
        private double fgisx;
        /**
         * fgisx and fgisy are primitive doubles, so an unset value reads as 0.0 and cannot be told
         * apart from a real zero.
         */
        private double fgisy;
        /**
         * Kept as String while fgisx and fgisy are double, so any arithmetic on it needs parsing
         * first.
         */
        private String vcareaacreage;
        /**
         * Stored as one String; any structure inside it is left to the reader to parse.
         */
        private String vcboundpoints;
        private String vcareaaddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVcareano() {
            return vcareano;
        }

        public void setVcareano(String vcareano) {
            this.vcareano = vcareano;
        }

        public String getVcareadesc() {
            return vcareadesc;
        }

        public void setVcareadesc(String vcareadesc) {
            this.vcareadesc = vcareadesc;
        }

        public String getVcorgno() {
            return vcorgno;
        }

        public void setVcorgno(String vcorgno) {
            this.vcorgno = vcorgno;
        }

        public String getVcoperateuser() {
            return vcoperateuser;
        }

        public void setVcoperateuser(String vcoperateuser) {
            this.vcoperateuser = vcoperateuser;
        }

        public String getVcoperateusermobile() {
            return vcoperateusermobile;
        }

        public void setVcoperateusermobile(String vcoperateusermobile) {
            this.vcoperateusermobile = vcoperateusermobile;
        }

        public String getDtoperatedate() {
            return dtoperatedate;
        }

        public void setDtoperatedate(String dtoperatedate) {
            this.dtoperatedate = dtoperatedate;
        }

        public double getFgisx() {
            return fgisx;
        }

        public void setFgisx(double fgisx) {
            this.fgisx = fgisx;
        }

        public double getFgisy() {
            return fgisy;
        }

        public void setFgisy(double fgisy) {
            this.fgisy = fgisy;
        }

        public String getVcareaacreage() {
            return vcareaacreage;
        }

        public void setVcareaacreage(String vcareaacreage) {
            this.vcareaacreage = vcareaacreage;
        }

        public String getVcboundpoints() {
            return vcboundpoints;
        }

        public void setVcboundpoints(String vcboundpoints) {
            this.vcboundpoints = vcboundpoints;
        }

        public String getVcareaaddress() {
            return vcareaaddress;
        }

        public void setVcareaaddress(String vcareaaddress) {
            this.vcareaaddress = vcareaaddress;
        }
    }
}
