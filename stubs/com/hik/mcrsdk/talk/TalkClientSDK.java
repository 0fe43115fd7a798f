// Stand-in for the Hikvision talk SDK (com.hik.mcrsdk.talk.TalkClientSDK): no native library to load.
package com.hik.mcrsdk.talk;

public class TalkClientSDK {
    public static void initLib() {
    }
}
