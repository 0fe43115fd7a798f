/*
 * Serializable holder for one base and the enterprise it belongs to. Each side carries a code, a
 * numeric id, a name, province, city and region codes, and a lat/long string, all set and read
 * through plain accessors. Identity rests on basecode alone, so a set or map of these beans keeps
 * one entry per basecode however the other fields differ.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean;

import java.io.Serializable;

public class IotBaseBean implements Serializable {
    private String basecitycode;
    private String basecode;
    /**
     * Boxed Long rather than long, so an id that was never set reads back as null instead of 0.
     */
    private Long baseid;
    private String basename;
    private String baseprovincecode;
    private String baseregioncode;
    private String enterpcitycode;
    private String enterpcode;
    private Long enterpid;
    private String enterpname;
    private String enterpprovincecode;
    private String enterpregioncode;
    /**
     * Position is kept as one string, and nothing here splits or checks it, so any parsing into
     * latitude and longitude happens in the caller.
     */
    private String baseLatlong;
    private String enterpLatlong;


    public String getBasecitycode() {
        return basecitycode;
    }

    public void setBasecitycode(String basecitycode) {
        this.basecitycode = basecitycode;
    }

    public String getBasecode() {
        return basecode;
    }

    public void setBasecode(String basecode) {
        this.basecode = basecode;
    }

    public Long getBaseid() {
        return baseid;
    }

    public void setBaseid(Long baseid) {
        this.baseid = baseid;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getBaseprovincecode() {
        return baseprovincecode;
    }

    public void setBaseprovincecode(String baseprovincecode) {
        this.baseprovincecode = baseprovincecode;
    }

    public String getBaseregioncode() {
        return baseregioncode;
    }

    public void setBaseregioncode(String baseregioncode) {
        this.baseregioncode = baseregioncode;
    }

    public String getEnterpcitycode() {
        return enterpcitycode;
    }

    public void setEnterpcitycode(String enterpcitycode) {
        this.enterpcitycode = enterpcitycode;
    }

    public String getEnterpcode() {
        return enterpcode;
    }

    public void setEnterpcode(String enterpcode) {
        this.enterpcode = enterpcode;
    }

    public Long getEnterpid() {
        return enterpid;
    }

    public void setEnterpid(Long enterpid) {
        this.enterpid = enterpid;
    }

    public String getEnterpname() {
        return enterpname;
    }

    public void setEnterpname(String enterpname) {
        this.enterpname = enterpname;
    }

    public String getEnterpprovincecode() {
        return enterpprovincecode;
    }

    public void setEnterpprovincecode(String enterpprovincecode) {
        this.enterpprovincecode = enterpprovincecode;
    }

    public String getEnterpregioncode() {
        return enterpregioncode;
    }

    public void setEnterpregioncode(String enterpregioncode) {
        this.enterpregioncode = enterpregioncode;
    }

    public String getBaseLatlong() {
        return baseLatlong;
    }

    public void setBaseLatlong(String baseLatlong) {
        this.baseLatlong = baseLatlong;
    }

    public String getEnterpLatlong() {
        return enterpLatlong;
    }

    public void setEnterpLatlong(String enterpLatlong) {
        this.enterpLatlong = enterpLatlong;
    }

    /**
     * Two beans are equal when basecode matches, even if ids or names differ. Because it uses
     * getClass rather than instanceof, a subclass instance never equals an IotBaseBean. basecode
     * must be set on this bean before comparing, since it is dereferenced directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IotBaseBean that = (IotBaseBean) o;
        return this.basecode.equals(that.basecode);
    }

    /**
     * Hashes basecode alone to stay consistent with equals. Changing basecode after the bean is in
     * a HashSet or used as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return this.basecode.hashCode();
    }
}
