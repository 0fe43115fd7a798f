/*
 * Builds a centred loading dialog with a progress bar and one reminder line, picked at random from
 * a fixed list when the dialog is constructed; the getters expose both views so callers can update
 * them.
 */
package com.dalmedor.risingsun.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmedor.risingsun.R;
import com.vondear.rxui.view.dialog.RxDialog;

import java.util.Random;

public class DialogVideoLoading extends RxDialog {

    private ProgressBar loading_progressBar;
    /**
     * Entries can be added or removed freely, since the random index uses the array length.
     */
    private String[] loadingText = {
            "天不刮风，天不下雨，天上有太阳~",
            "太阳当空照，花儿对我笑",
            "走走走走，走啊走，走到九月九",
            "大雁听过我的歌，小河亲过我的脸",
            "跟我走吧，天亮就出发~",
            "我们一起来摇啊摇太阳~",
    };
    private TextView tv_reminder;

    public DialogVideoLoading(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_progress_video, null);
        loading_progressBar = view.findViewById(R.id.loading_progressBar);
        // nextInt() can be negative and % keeps the sign, so abs maps the result into 0..5; for
        // example, -13 % 6 is -1, giving index 1.
        int text_position = Math.abs(new Random().nextInt() % loadingText.length);
        tv_reminder = view.findViewById(R.id.tv_reminder);
        tv_reminder.setText(loadingText[text_position]);
        setContentView(view);
        getLayoutParams().gravity = Gravity.CENTER;
    }

    public ProgressBar getLoadingBar(){
        return loading_progressBar;
    }

    public TextView getReminderView(){
        return tv_reminder;
    }
}
