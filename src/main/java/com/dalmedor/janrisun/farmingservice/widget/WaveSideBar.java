/*
 * Splits the padded height into equal slots, one per index item. It draws each item's label
 * centred in its slot and turns touch positions into slot indexes. The selected field links the
 * two: onTouchEvent sets it while a finger is down, and onDraw paints that slot's label in the
 * highlight colour.
 */
package com.dalmedor.janrisun.farmingservice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index bar (the city list's province index). Each item is shown by its first two
 * characters; touching or sliding over one reports the whole item.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexItems = new ArrayList<>();
    private OnSelectIndexItemListener listener;
    private int selected = -1;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmIndexItems(List<String> indexItems) {
        mIndexItems = indexItems;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Dividing by at least 1 avoids a division by zero on an empty list. A 600 px bar with 20
        // items gives 30 px slots.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, mIndexItems.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        // Bounded by both the slot height and the bar width.
        paint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() / 2.4f));
        for (int i = 0; i < mIndexItems.size(); i++) {
            String item = mIndexItems.get(i);
            paint.setColor(i == selected ? Color.rgb(47, 223, 189) : Color.GRAY);
            canvas.drawText(item.length() > 2 ? item.substring(0, 2) : item, getWidth() / 2f,
                    getPaddingTop() + itemHeight * (i + 0.5f) + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when there are no items, so the touch goes to the views below.
        if (mIndexItems.isEmpty()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else {
            // With 30 px slots, y = 95 gives slot 3. The clamp maps touches above or below the bar
            // to the first or last item.
            int i = (int) ((event.getY() - getPaddingTop()) / itemHeight());
            i = Math.max(0, Math.min(mIndexItems.size() - 1, i));
            // Reports only when the slot changes, so sliding within one item fires once.
            if (i != selected && listener != null) listener.onSelectIndexItem(mIndexItems.get(i));
            selected = i;
        }
        invalidate();
        // Consuming the down event keeps the later move and up events coming here.
        return true;
    }
}
