// Stand-in for AndroidPicker's LinkagePicker: a dialog with two or three linked NumberPicker
// columns; the later columns follow the earlier choice and OK reports the picked texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class LinkagePicker {
    private final Activity activity;
    private final DataProvider provider;
    private final float[] weights = {1, 1, 1};
    private boolean cycleDisable;
    private int firstIndex, secondIndex;
    private OnLinkageListener listener;

    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnLinkageListener {
        void onPicked(String first, String second, String third);
    }

    public LinkagePicker(Activity activity, DataProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public void setColumnWeight(double first, double second) {
        weights[0] = (float) first;
        weights[1] = (float) second;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        final NumberPicker first = column(row, 0), second = column(row, 1);
        final NumberPicker third = provider.isOnlyTwo() ? null : column(row, 2);
        fill(first, provider.provideFirstData(), firstIndex);
        fill(second, provider.provideSecondData(first.getValue()), secondIndex);
        if (third != null) fill(third, provider.provideThirdData(first.getValue(), second.getValue()), 0);
        first.setOnValueChangedListener((p, old, value) -> {
            fill(second, provider.provideSecondData(value), 0);
            if (third != null) fill(third, provider.provideThirdData(value, 0), 0);
        });
        if (third != null) second.setOnValueChangedListener((p, old, value) -> fill(third, provider.provideThirdData(first.getValue(), value), 0));
        // Shows a plain AlertDialog of NumberPicker columns, whereas AndroidPicker's own picker is
        // a popup at the bottom of the screen built from its wheel views.
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onPicked(text(first), text(second), third == null ? null : text(third));
                })
                .show();
    }

    private NumberPicker column(LinearLayout row, int index) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weights[index]));
        return picker;
    }

    private void fill(NumberPicker picker, List<String> items, int index) {
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(!cycleDisable);
        picker.setValue(Math.max(0, Math.min(index, values.length - 1)));
    }

    private static String text(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }
}
