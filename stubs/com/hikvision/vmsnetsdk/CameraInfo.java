// Stand-in for the Hikvision VMS SDK (com.hikvision.vmsnetsdk.CameraInfo).
package com.hikvision.vmsnetsdk;

public class CameraInfo {
    private String id;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
