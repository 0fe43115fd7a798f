// Stand-in for the Hikvision VMS SDK (com.hikvision.vmsnetsdk.ServInfo): the session VMSNetSDK.login
// fills in. The stand-in platform verifies no tokens and is reached on the local network.
package com.hikvision.vmsnetsdk;

public class ServInfo {
    String sessionID;
    MagServer magServer;

    public String getSessionID() { return sessionID; }

    public boolean isTokenVerify() { return false; }

    public boolean isInternet() { return false; }

    public MagServer getMagServer() { return magServer; }

    /**
     * Fixed at 0 here, as is the user authority below; the SDK's ServInfo returns what the
     * platform sent at login.
     */
    public int getAppNetId() { return 0; }

    public int getUserAuthority() { return 0; }

    public static class MagServer {
        private final String addr;
        private final int port;

        MagServer(String addr, int port) {
            this.addr = addr;
            this.port = port;
        }

        public String getMagStreamSerAddr() { return addr; }

        public int getMagStreamSerPort() { return port; }
    }
}
