/*
 * Holds one control entry as plain serializable data: seven String fields and an int tag, each
 * reached through a matching getter and setter with no checks or logic.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotcontrol.model.bean;

import java.io.Serializable;

/**
 * Serializable lets an instance pass through Java serialization whole, since every field is a
 * String or an int.
 */
public class ControlBean implements Serializable {

    private String address;
    private String channel;
    private String controlcode;
    private String iconflag;
    private String name;
    private String rchannel;
    private String type;
    /**
     * The only primitive field; it reads 0 until setTag is called, while the String fields start
     * as null.
     */
    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getControlcode() {
        return controlcode;
    }

    public void setControlcode(String controlcode) {
        this.controlcode = controlcode;
    }

    public String getIconflag() {
        return iconflag;
    }

    public void setIconflag(String iconflag) {
        this.iconflag = iconflag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRchannel() {
        return rchannel;
    }

    public void setRchannel(String rchannel) {
        this.rchannel = rchannel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
