// Stand-in for RxTool's RxToast: a short toast on the context given to RxTool.init.
package com.vondear.rxtool.view;

import android.widget.Toast;

import com.vondear.rxtool.RxTool;

public final class RxToast {
    public static void showToast(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
