// Stand-in for the Hikvision MCR SDK (com.hik.mcrsdk.MCRSDK): no native library to start.
package com.hik.mcrsdk;

public class MCRSDK {
    public static void init() {
    }

    public static void setPrint(int level, String logPath) {
    }
}
