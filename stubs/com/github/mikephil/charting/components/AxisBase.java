// Stand-in for MPAndroidChart's AxisBase: settings shared by the x and y axes of the stand-in LineChart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase {
    private boolean enabled = true;
    private float granularity, axisMinValue = Float.NaN;
    private float[] gridDash;
    private AxisValueFormatter valueFormatter;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Smallest step between labels. */
    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** NaN while the minimum comes from the data. */
    public float getAxisMinValue() {
        // The library's getter returns the calculated minimum once data is set, not NaN.
        return axisMinValue;
    }

    public void setAxisMinValue(float axisMinValue) {
        this.axisMinValue = axisMinValue;
    }

    /** Line length, space length and phase in dp; null for solid grid lines. */
    public float[] getGridDash() {
        return gridDash;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    /** Null for plain numbers. */
    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
