// Stand-in for StepView's VerticalStepView: a vertical list of steps, each with an icon (done,
// current or pending), a connecting line and its text.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VerticalStepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<String> texts = new ArrayList<>();
    private int current, doneLineColor, pendingLineColor, doneTextColor, pendingTextColor;
    private boolean reverse;
    private float linePadding = 1f;
    private Drawable doneIcon, defaultIcon, attentionIcon;

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    private VerticalStepView update() {
        requestLayout();
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        current = position;
        return update();
    }

    public VerticalStepView reverseDraw(boolean reverse) {
        this.reverse = reverse;
        return update();
    }

    public VerticalStepView setTextSize(int sp) {
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        return update();
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        this.texts = texts;
        return update();
    }

    public VerticalStepView setLinePaddingProportion(float proportion) {
        linePadding = proportion;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        doneLineColor = color;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        pendingLineColor = color;
        return update();
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        doneTextColor = color;
        return update();
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        pendingTextColor = color;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        doneIcon = icon;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return update();
    }

    private float rowHeight() {
        return Math.max(20 * density * (1 + linePadding), paint.getTextSize() * 2);
    }

    private float centreY(int step) {
        return getPaddingTop() + ((reverse ? texts.size() - 1 - step : step) + 0.5f) * rowHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (texts.size() * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float icon = 20 * density, x = getPaddingLeft() + icon;
        for (int i = 0; i < texts.size(); i++) {
            float y = centreY(i);
            if (i + 1 < texts.size()) {
                paint.setColor(i < current ? doneLineColor : pendingLineColor);
                canvas.drawLine(x, y, x, centreY(i + 1), paint);
            }
            Drawable dr = i < current ? doneIcon : i == current ? attentionIcon : defaultIcon;
            if (dr != null) {
                dr.setBounds((int) (x - icon / 2), (int) (y - icon / 2), (int) (x + icon / 2), (int) (y + icon / 2));
                dr.draw(canvas);
            }
            paint.setColor(i <= current ? doneTextColor : pendingTextColor);
            canvas.drawText(texts.get(i), x + icon, y + paint.getTextSize() / 3, paint);
        }
    }
}
