/*
 * Serializable description of one scene: its gather, video and control devices with their
 * providers, a control description, and a list of IotGatherBean readings for that scene. Because
 * ArrayList and IotGatherBean are both Serializable, serializing a scene carries its readings with
 * it. Identity rests on scenecode alone.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IotScenarioBean implements Serializable {
    private String controldevice;
    private String controldescription;
    private String controlprovider;
    private String gatherdevice;
    private String gatherprovider;
    private String scenecode;
    private String scenename;
    private String videodevice;
    private String videoprovider;
    /**
     * Readings for this scene's gather parameters. The getter returns the live list, not a copy,
     * and the field stays null until setDatalist is called.
     */
    private ArrayList<IotGatherBean> datalist;


    /**
     * Scenes are equal when scenecode matches, regardless of name, devices or readings. So
     * deduplicating through a HashSet keeps the first scene added for each code. scenecode must be
     * set on this bean first, since it is dereferenced directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IotScenarioBean that = (IotScenarioBean) o;
        return this.scenecode.equals(that.scenecode);
    }

    /**
     * Mirrors equals by hashing scenecode only, so scenecode should not change while the bean sits
     * in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return this.scenecode.hashCode();
    }

    public String getControldevice() {
        return controldevice;
    }

    public void setControldevice(String controldevice) {
        this.controldevice = controldevice;
    }

    public String getControldescription() {
        return controldescription;
    }

    public void setControldescription(String controldescription) {
        this.controldescription = controldescription;
    }

    public String getControlprovider() {
        return controlprovider;
    }

    public void setControlprovider(String controlprovider) {
        this.controlprovider = controlprovider;
    }

    public String getGatherdevice() {
        return gatherdevice;
    }

    public void setGatherdevice(String gatherdevice) {
        this.gatherdevice = gatherdevice;
    }

    public String getGatherprovider() {
        return gatherprovider;
    }

    public void setGatherprovider(String gatherprovider) {
        this.gatherprovider = gatherprovider;
    }

    public String getScenecode() {
        return scenecode;
    }

    public void setScenecode(String scenecode) {
        this.scenecode = scenecode;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public String getVideodevice() {
        return videodevice;
    }

    public void setVideodevice(String videodevice) {
        this.videodevice = videodevice;
    }

    public String getVideoprovider() {
        return videoprovider;
    }

    public void setVideoprovider(String videoprovider) {
        this.videoprovider = videoprovider;
    }

    public ArrayList<IotGatherBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(ArrayList<IotGatherBean> datalist) {
        this.datalist = datalist;
    }
}
