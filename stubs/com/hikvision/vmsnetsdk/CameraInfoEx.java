// Stand-in for the Hikvision VMS SDK (com.hikvision.vmsnetsdk.CameraInfoEx): filled by VMSNetSDK.getCameraInfoEx.
package com.hikvision.vmsnetsdk;

public class CameraInfoEx {
    private String id;
    String deviceId, acsIP;
    int deviceNetId, cascadeFlag, acsPort;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getDeviceId() { return deviceId; }

    public int getDeviceNetId() { return deviceNetId; }

    public int getCascadeFlag() { return cascadeFlag; }

    public String getAcsIP() { return acsIP; }

    public int getAcsPort() { return acsPort; }
}
