/*
 * Serializable record of one price entry built only from String fields, the price and the upDown
 * value included, so any numeric comparison or arithmetic must parse them first; nothing here
 * checks format or null.
 */
package com.dalmedor.janrisun.farmingservice.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized instances unreadable.
 */
public class PriceInfor implements Serializable {
    private String CreateDate;
    private String upDown;
    private String AgriPrice;
    private String AgriType;
    private String Agricuture;
    private String AgriPriceId;
    private String Areacode;
    private String specification;
    private String AgriMarketName;
    private String AgriMarketId;
    /**
     * Unlike most fields here, city starts lowercase, so its field name and property name match,
     * while fields such as AgriPrice differ in case from their getters.
     */
    private String city;


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getAreacode() {
        return Areacode;
    }

    public void setAreacode(String areacode) {
        // Works without this because the parameter name differs in case from the field Areacode.
        Areacode = areacode;
    }

    public String getAgriPriceId() {
        return AgriPriceId;
    }

    public void setAgriPriceId(String agriPriceId) {
        AgriPriceId = agriPriceId;
    }

    public String getAgricuture() {
        return Agricuture;
    }

    public void setAgricuture(String agricuture) {
        Agricuture = agricuture;
    }

    public String getAgriType() {
        return AgriType;
    }

    public void setAgriType(String agriType) {
        AgriType = agriType;
    }

    public String getAgriPrice() {
        return AgriPrice;
    }

    public void setAgriPrice(String agriPrice) {
        AgriPrice = agriPrice;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getAgriMarketName() {
        return AgriMarketName;
    }

    public void setAgriMarketName(String agriMarketName) {
        AgriMarketName = agriMarketName;
    }

    public String getAgriMarketId() {
        return AgriMarketId;
    }

    public void setAgriMarketId(String agriMarketId) {
        AgriMarketId = agriMarketId;
    }


}
