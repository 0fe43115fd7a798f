// Stand-in for RxUI's RxDialog: a dialog without a title whose window attributes callers adjust.
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class RxDialog extends Dialog {
    public RxDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return getWindow().getAttributes();
    }
}
