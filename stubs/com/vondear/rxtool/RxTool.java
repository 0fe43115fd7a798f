// Stand-in for RxTool's RxTool: keeps the application context for the other Rx* helpers.
package com.vondear.rxtool;

import android.annotation.SuppressLint;
import android.content.Context;

public final class RxTool {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context context) {
        RxTool.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
