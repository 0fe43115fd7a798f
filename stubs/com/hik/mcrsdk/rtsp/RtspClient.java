// Stand-in for the Hikvision RTSP SDK (com.hik.mcrsdk.rtsp.RtspClient): builds live URLs, plays nothing.
package com.hik.mcrsdk.rtsp;

public class RtspClient {
    private static final RtspClient INSTANCE = new RtspClient();

    public static void initLib() {
    }

    public static RtspClient getInstance() {
        return INSTANCE;
    }

    /** rtsp://mag-host:port/camera?streamtype=N[&transcode=1][&token=T]; null without a media gateway. */
    public String generateLiveUrl(LiveInfo info) {
        if (info.magIp == null) return null;
        return "rtsp://" + info.magIp + ":" + info.magPort + "/" + info.cameraIndexCode + "?streamtype=" + info.streamType
                + (info.transcode ? "&transcode=1" : "") + (info.token == null ? "" : "&token=" + info.token);
    }
}
