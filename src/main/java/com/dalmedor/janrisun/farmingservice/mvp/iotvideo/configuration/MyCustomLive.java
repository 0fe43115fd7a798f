/*
 * Integer status codes for the live-video flow, one for each SDK init, login, preview or pan-tilt
 * outcome. Every code is an offset from a base of 100, and together they fill 100 through 117 with
 * no two equal, so a caller can switch on any of them.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.configuration;

public class MyCustomLive {
    //初始化海康SDK返回
    private static final int ERR_BASE = 100;
    public static final int HIK_SDK_INIT_FAIL = ERR_BASE;
    /**
     * Offsets chain from one code to the next: init success is 100+12 = 112, login failure is 108,
     * and login success is 108+5 = 113.
     */
    public static final int HIK_SDK_INIT_SUCCESS = HIK_SDK_INIT_FAIL + 12;
    //登录海康返回
    public static final int HIK_LOGIN_FAIL = HIK_SDK_INIT_FAIL + 8;
    public static final int HIK_LOGIN_SUCCESS = HIK_LOGIN_FAIL + 5;
    //播放海康视频返回
    public static final int PREVIEW_SUCCESS = HIK_SDK_INIT_FAIL + 11;
    //播放大华视频返回(这两个是没有DH_SDK_INIT_FAIL和DH_SDK_INIT_SUCCESS这两个的)
    public static final int DH_LOGIN_FAIL = HIK_SDK_INIT_FAIL + 4;
    public static final int DH_LOGIN_SUCCESS = DH_LOGIN_FAIL + 1;
    /**
     * The DH codes follow from 104: login success 105, preview success 106, preview failure 107;
     * the error code is 114.
     */
    public static final int DH_PREVIEW_FAIL = DH_LOGIN_FAIL + 3;
    public static final int DH_PREVIEW_SUCCESS = DH_LOGIN_FAIL + 2;
    public static final int DH_ERROR_CODE = HIK_SDK_INIT_FAIL + 14;
    //大华转动返回
    public static final int DH_CONTROL_SUCCESS = HIK_SDK_INIT_FAIL + 15;
    public static final int DH_CONTROL_FAIL = DH_CONTROL_SUCCESS + 1;
    public static final int DH_CONTROL_ING = DH_CONTROL_SUCCESS + 2;

    public static final int LOGIN_SUCCESS = HIK_SDK_INIT_FAIL + 9;
    /**
     * Written as literals but inside the same range: 110, 102 and 101, with loginning at 102+1 =
     * 103.
     */
    public static final int READY_TO_PLAY = 110;
    public static final int ERROR_VIDEO_CHANNNEL = 102;
    public static final int NO_VIDEO_SCENE = 101;
    public static final int LOGINNING = ERROR_VIDEO_CHANNNEL + 1;
}
