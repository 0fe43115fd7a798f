// Stand-in for RxTool's RxImageTool.
package com.vondear.rxtool;

import android.content.res.Resources;

public final class RxImageTool {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
