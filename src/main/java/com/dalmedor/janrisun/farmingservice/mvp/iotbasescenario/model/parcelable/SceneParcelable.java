/*
 * Parcelable carrier for one scene's code, name, gather, video and control devices, control
 * provider and control description, so these strings can cross Android components. writeToParcel
 * and the Parcel constructor must handle the same seven strings in the same order, because a
 * Parcel stores values by position without names. CREATOR calls that constructor when the system
 * rebuilds the object.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneParcelable implements Parcelable {
    private String sceneCode;//场景code
    private String sceneName;//场景名称

    private String gatherdevice;//采集设备
    private String videodevice;//视频设备
    private String controldevice;//控制设备
    private String controlprovider;//控制设备厂商

    private String controldescription;//控制设备说明

    /**
     * Takes videodevice before gatherdevice, the reverse of the field and parcel order. A call
     * that passes arguments in field order stores each device string in the other's field.
     */
    public SceneParcelable(String sceneCode, String sceneName, String videodevice, String gatherdevice, String controldevice,
      String controlprovider, String controldescription) {
        this.sceneCode = sceneCode;
        this.sceneName = sceneName;
        this.videodevice = videodevice;
        this.gatherdevice = gatherdevice;
        this.controldevice = controldevice;
        this.controlprovider = controlprovider;
        this.controldescription = controldescription;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getGatherdevice() {
        return gatherdevice;
    }

    public void setGatherdevice(String gatherdevice) {
        this.gatherdevice = gatherdevice;
    }

    public String getVideodevice() {
        return videodevice;
    }

    public void setVideodevice(String videodevice) {
        this.videodevice = videodevice;
    }

    public String getControldevice() {
        return controldevice;
    }

    public void setControldevice(String controldevice) {
        this.controldevice = controldevice;
    }

    public String getControlprovider() {
        return controlprovider;
    }

    public void setControlprovider(String controlprovider) {
        this.controlprovider = controlprovider;
    }

    public String getControldescription() {
        return controldescription;
    }

    public void setControldescription(String controldescription) {
        this.controldescription = controldescription;
    }

    /**
     * Zero means the parcel holds no file descriptors, which matches what is written, since only
     * strings go in.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * This order is the wire format: sceneCode, sceneName, gatherdevice, videodevice,
     * controldevice, controlprovider, controldescription. Adding a field means writing it and
     * reading it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneCode);
        dest.writeString(sceneName);
        dest.writeString(gatherdevice);
        dest.writeString(videodevice);
        dest.writeString(controldevice);
        dest.writeString(controlprovider);
        dest.writeString(controldescription);
    }

    /**
     * Reads by position, so swapping the gatherdevice and videodevice lines would leave each
     * holding the other's value after a round trip. No check catches such a mismatch.
     */
    protected SceneParcelable(Parcel in) {
        sceneCode = in.readString();
        sceneName = in.readString();
        gatherdevice = in.readString();
        videodevice = in.readString();
        controldevice = in.readString();
        controlprovider = in.readString();
        controldescription = in.readString();
    }

    public static final Creator<SceneParcelable> CREATOR = new Creator<SceneParcelable>() {
        @Override
        public SceneParcelable createFromParcel(Parcel in) {
            return new SceneParcelable(in);
        }

        @Override
        public SceneParcelable[] newArray(int size) {
            return new SceneParcelable[size];
        }
    };
}
