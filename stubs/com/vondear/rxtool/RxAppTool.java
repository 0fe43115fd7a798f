// Stand-in for RxTool's RxAppTool.
package com.vondear.rxtool;

import android.content.Context;
import android.content.pm.PackageManager;

public final class RxAppTool {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
