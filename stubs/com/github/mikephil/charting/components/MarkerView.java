// Stand-in for MPAndroidChart's MarkerView: a layout the chart draws above the tapped entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

/**
 * Unlike the library's, refreshContent here gets no Highlight argument.
 */
public abstract class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called before each draw with the entry being shown. */
    public abstract void refreshContent(Entry e);
}
