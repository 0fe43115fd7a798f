// Stand-in for the Hikvision RTSP SDK (com.hik.mcrsdk.rtsp.LiveInfo): what a live URL is built from.
package com.hik.mcrsdk.rtsp;

public class LiveInfo {
    String magIp, cameraIndexCode, token;
    int magPort, streamType, mcuNetID, deviceNetID, priority, cascadeFlag, isInternet;
    boolean transcode;

    public void setMagIp(String magIp) { this.magIp = magIp; }

    public void setMagPort(int magPort) { this.magPort = magPort; }

    public void setCameraIndexCode(String cameraIndexCode) { this.cameraIndexCode = cameraIndexCode; }

    public void setToken(String token) { this.token = token; }

    public void setStreamType(int streamType) { this.streamType = streamType; }

    public void setMcuNetID(int mcuNetID) { this.mcuNetID = mcuNetID; }

    public void setDeviceNetID(int deviceNetID) { this.deviceNetID = deviceNetID; }

    public void setiPriority(int priority) { this.priority = priority; }

    public void setCascadeFlag(int cascadeFlag) { this.cascadeFlag = cascadeFlag; }

    public void setIsInternet(int isInternet) { this.isInternet = isInternet; }

    public void setbTranscode(boolean transcode) { this.transcode = transcode; }
}
