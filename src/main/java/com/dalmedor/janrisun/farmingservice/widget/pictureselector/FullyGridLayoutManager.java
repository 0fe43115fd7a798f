/*
 * A grid layout manager with vertical scrolling turned off.
 */
package com.dalmedor.janrisun.farmingservice.widget.pictureselector;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid that lays out all its rows (wrap_content) and leaves vertical scrolling to the page around it. */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops the RecyclerView from scrolling vertically itself, so vertical
        // drags are left to the enclosing scroll container.
        return false;
    }
}
