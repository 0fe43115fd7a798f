// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechUtility): no speech engine.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
