// Stand-in for the Hikvision VMS SDK (com.hikvision.vmsnetsdk.VMSNetSDK): no platform behind it. Login
// always opens a session; lookups and PTZ commands succeed for that session. Each camera is its own
// device, reached at the platform host; the media gateway is the login host on the RTSP port.
package com.hikvision.vmsnetsdk;

import android.net.Uri;

import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;

import java.util.UUID;

public class VMSNetSDK {
    private static final VMSNetSDK INSTANCE = new VMSNetSDK();
    private static final int RTSP_PORT = 554;
    private String session;
    private int ptz;

    public static VMSNetSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean login(String servAddr, String userName, String password, String macAddress,
                                      ServInfo servInfo, String domainAddress) {
        session = UUID.randomUUID().toString();
        servInfo.sessionID = session;
        servInfo.magServer = new ServInfo.MagServer(domainAddress, RTSP_PORT);
        return true;
    }

    public synchronized boolean logout(String servAddr, String sessionID, String macAddress) {
        if (!active(sessionID)) return false;
        session = null;
        ptz = 0;
        return true;
    }

    public synchronized boolean getCameraInfoEx(String servAddr, String sessionID, String cameraID, CameraInfoEx info) {
        if (!active(sessionID)) return false;
        Uri uri = Uri.parse(servAddr);
        info.deviceId = cameraID;
        info.acsIP = uri.getHost();
        info.acsPort = uri.getPort();
        return true;
    }

    public synchronized boolean getDeviceInfo(String servAddr, String sessionID, String deviceID, DeviceInfo info) {
        if (!active(sessionID)) return false;
        // Only the name is filled, and with the device ID; login name and password stay unset,
        // whereas the SDK fills in the device's own name and credentials.
        info.deviceName = deviceID;
        return true;
    }

    public synchronized String getPlayToken(String sessionID) {
        return active(sessionID) ? UUID.randomUUID().toString() : null;
    }

    public synchronized boolean sendStartPTZCmd(String ip, int port, String sessionID, String cameraID, int command,
                                                int speed, int duration, String cascadeFlag) {
        if (!active(sessionID)) return false;
        ptz = command;
        return true;
    }

    public synchronized boolean sendStopPTZCmd(String ip, int port, String sessionID, String cameraID, String cascadeFlag) {
        if (!active(sessionID)) return false;
        ptz = 0;
        return true;
    }

    /** The PTZ command the camera is moving by, 0 while it stands still. */
    public synchronized int getPtzCommand() {
        return ptz;
    }

    private boolean active(String sessionID) {
        return session != null && session.equals(sessionID);
    }
}
