/*
 * Shows the life-index detail fragment in a dialog-style screen and closes it with a zoom-out exit
 * when the window gets a touch outside it, a touch down on it, or a back press.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.view;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.dalmedor.janrisun.farmingservice.R;

public class LifeIndexDetailActivity extends SingleFragmentDialogActivity {

    @Override
    protected Fragment createFragment() {
        return new LifeIndexDetailFragment();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Either action closes the screen, and returning true keeps the event from reaching the
        // superclass.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction() || event.getAction() == MotionEvent.ACTION_DOWN) {
            onFinish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

    private void onFinish(){
        finish();
        overridePendingTransition(0, R.anim.zoomout);
    }
}
