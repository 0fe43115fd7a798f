// Stand-in for the Hikvision VMS SDK (com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo).
package com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo;

public class DeviceInfo {
    public String deviceName;
    private String loginName, loginPsw;

    public String getDeviceName() { return deviceName; }

    public String getLoginName() { return loginName; }

    public void setLoginName(String loginName) { this.loginName = loginName; }

    public String getLoginPsw() { return loginPsw; }

    public void setLoginPsw(String loginPsw) { this.loginPsw = loginPsw; }
}
