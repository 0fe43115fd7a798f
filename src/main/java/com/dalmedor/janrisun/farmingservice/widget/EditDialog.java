/*
 * A dialog that inflates a fixed layout with three actions and reports the tapped one as an
 * integer code to a single listener. Add sends 0, update sends 1 and delete sends 2. Each click
 * reads the listener field when it happens, so it may be set before or after the dialog is shown.
 * With no listener, taps do nothing, and the dialog never dismisses itself.
 */
package com.dalmedor.janrisun.farmingservice.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalmedor.janrisun.farmingservice.R;

public class EditDialog extends Dialog {

    private Context mcontext;
    private OnEditItemClickListener onEditItemClickListener;

    public EditDialog(Context context) {
        super(context,R.style.customDialog);
        this.mcontext = context;
        init();
    }

    public EditDialog(Context context, int themeResId) {
        super(context,R.style.customDialog);
        this.mcontext = context;
        init();

    }

    @SuppressLint("InflateParams")
    private void init(){
        // The dialog has no parent view yet, so the layout is inflated without one and its root
        // element's layout_* attributes are not applied.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.layout_edit_dialog,null);
        setContentView(view);

        view.findViewById(R.id.tv_update).setOnClickListener(v -> {
            if(onEditItemClickListener!=null){
                onEditItemClickListener.onEditItemClick(1);
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if(onEditItemClickListener!=null){
                onEditItemClickListener.onEditItemClick(2);
            }
        });
        view.findViewById(R.id.tv_add).setOnClickListener(v -> {
            if(onEditItemClickListener!=null){
                onEditItemClickListener.onEditItemClick(0);
            }
        });
    }

    public void setOnEditItemClickListener(OnEditItemClickListener onEditItemClickListener) {
        this.onEditItemClickListener = onEditItemClickListener;
    }

    /**
     * Receives 0, 1 or 2 as set by the click handlers in init, not a list position.
     */
    public interface OnEditItemClickListener{
        void onEditItemClick(int itemPos);
    }
}
