// Stand-in for MPAndroidChart's LimitLine: a labelled horizontal line at a y value. Sizes are in dp.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class LimitLine {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM }

    private final float limit;
    private final String label;
    private float lineWidth = 2f, textSize = 9f;
    private int lineColor = 0xFFED5B5B;
    private float[] dash;
    private Typeface typeface;
    /**
     * The library's enum also has RIGHT_TOP and RIGHT_BOTTOM, and its default is RIGHT_TOP rather
     * than LEFT_TOP.
     */
    private LimitLabelPosition labelPosition = LimitLabelPosition.LEFT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Line length, space length and phase; null for a solid line. */
    public float[] getDash() {
        return dash;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(LimitLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    /** Also the label colour. */
    public int getLineColor() {
        // The library keeps a separate label colour, black by default.
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
