/*
 * Grid adapter of symptom check boxes. Their chosen state is kept not in the items but in
 * SharePrefHelper under "disease_content", as a comma-separated list of symptom numbers. getView
 * reads that list to draw each box, and each box's listener writes it back, adding or removing
 * that item's number. The stored string is therefore the one state shared by every bound cell.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.diagnosis;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.DiseaseChooseItem;
import com.dalmedor.janrisun.farmingservice.ui.base.ZBaseAdapter;
import com.dalmedor.risingsun.utils.SharePrefHelper;

import java.util.Arrays;
import java.util.List;

public class DiseaseChooseItemAdapter extends ZBaseAdapter<DiseaseChooseItem> {

    public DiseaseChooseItemAdapter(Context context, List<DiseaseChooseItem> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.layout_disease_gridview_list, null);
            // The inflated layout's root must itself be the CheckBox, because the whole view is
            // cast to one.
            holder.nameview = (CheckBox) convertView;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final DiseaseChooseItem diseaseChooseItem = dataList.get(position);
        String symptomName = diseaseChooseItem.getSymptomName();
        if (!TextUtils.isEmpty(symptomName)) {
            // Spaces are removed, and only the text after the first full-width colon is shown, so
            // "A：B" shows "B". A name without that colon is shown whole.
            symptomName = symptomName.trim().replace(" ", "");
            if (symptomName.contains("：")) symptomName = symptomName.split("：")[1];
            else if (symptomName.contains("：∧")) symptomName = symptomName.split("：∧")[1];
            else if (symptomName.contains(":∧")) symptomName = symptomName.split(":∧")[1];

            holder.nameview.setText(symptomName);
        }

        // A recycled box shows whether the symptom now at this position is chosen; the old
        // listener is taken off first, so setting the state changes no stored list.
        holder.nameview.setOnCheckedChangeListener(null);
        // Splitting on commas compares whole entries, so a stored "12" does not mark symptom 1 as
        // chosen. An empty store splits into one empty entry, which matches no number.
        boolean chosen = Arrays.asList(SharePrefHelper.getString("disease_content", "").split(",")).contains(diseaseChooseItem.getSymptomNum() + "");
        holder.nameview.setChecked(chosen);
        // A chosen box uses grid_item_unnormal and an unchosen one uses grid_item_normal, the same
        // pairing the listener applies.
        holder.nameview.setBackground(mContext.getResources().getDrawable(chosen ? R.mipmap.grid_item_unnormal : R.mipmap.grid_item_normal));
        holder.nameview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selected symptom numbers are kept as a comma-separated list
                String symptomNum = diseaseChooseItem.getSymptomNum() + "";
                String oldSymptomNums = SharePrefHelper.getString("disease_content", "");
                StringBuilder sb = new StringBuilder();
                if (isChecked) {
                    holder.nameview.setBackground(mContext.getResources().getDrawable(R.mipmap.grid_item_unnormal));
                    // Checking a box appends its number, with a comma only if entries already
                    // exist: "" becomes "5", and "5" becomes "5,7".
                    sb.append(oldSymptomNums);
                    if (!TextUtils.isEmpty(oldSymptomNums))
                        sb.append("," + symptomNum);
                    else sb.append(symptomNum);

                    SharePrefHelper.put("disease_content", sb.toString());
                } else {
                    String content;
                    // Only a whole entry is removed. The first entry has no leading comma, so it is
                    // removed along with its trailing one. For example, unchecking 3 in "3,7,12"
                    // gives "7,12", unchecking 1 in "3,12,1" gives "3,12", and a single entry "3"
                    // becomes "".
                    if (oldSymptomNums.contains(",")) {
                        String firstNum = oldSymptomNums.split(",")[0];
                        // If the number is the first entry, everything after it and its comma is
                        // kept.
                        if (firstNum.equals(symptomNum))
                            content = oldSymptomNums.substring(symptomNum.length() + 1);
                        else content = (oldSymptomNums + ",").replace("," + symptomNum + ",", ",").replaceAll(",$", "");
                    } else content = oldSymptomNums.equals(symptomNum) ? "" : oldSymptomNums;

                    // The background goes back to the unchosen drawable before the shortened list
                    // is stored.
                    holder.nameview.setBackground(mContext.getResources().getDrawable(R.mipmap.grid_item_normal));
                    SharePrefHelper.put("disease_content", content);
                }
            }
        });
        return convertView;
    }

    class Holder {
        CheckBox nameview;
    }
}
