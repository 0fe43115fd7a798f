// Stand-in for RxTool's RxDeviceTool.
package com.vondear.rxtool;

import android.content.Context;

public final class RxDeviceTool {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
