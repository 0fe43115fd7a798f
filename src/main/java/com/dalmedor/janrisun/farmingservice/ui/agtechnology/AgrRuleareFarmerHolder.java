/*
 * Binds one list entry to a row showing its title and an optional date, and opens a detail web
 * page when the row is tapped. The constructor keeps the item view's context for later launches,
 * onInitializeView looks up the two text views, setData fills them, and onItemViewClick starts
 * CommonWebViewActivity with the entry's article ID.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.AgrRuleareFarmerBean;
import com.dalmedor.janrisun.farmingservice.ui.common.CommonWebViewActivity;

public class AgrRuleareFarmerHolder extends BaseViewHolder<AgrRuleareFarmerBean.ListBeanX> {

    private TextView agTechtitletv;
    private TextView datetv;
    /**
     * Taken from itemView so that clicks can start an activity without needing a reference to the
     * hosting screen.
     */
    private Context mcontext;

    public AgrRuleareFarmerHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        mcontext = itemView.getContext();
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        agTechtitletv = findViewById(R.id.tv_ag_technology_title);
        datetv = findViewById(R.id.tv_ag_technology_date);
    }

    @Override
    public void setData(AgrRuleareFarmerBean.ListBeanX data) {
        if (!TextUtils.isEmpty(data.getBasicTitle())) {
            // replaceAll strips every space, not just outer ones, so "Rice  care " becomes
            // "Ricecare". When the title is null or empty, the text view is left unchanged.
            agTechtitletv.setText(data.getBasicTitle().replaceAll(" ", "").trim());
        }
        // A null or empty date hides the view with GONE, so the row collapses instead of keeping a
        // blank line.
        if (!TextUtils.isEmpty(data.getBasicDateTime())) {
            datetv.setText(data.getBasicDateTime());
            datetv.setVisibility(View.VISIBLE);
        } else {
            datetv.setVisibility(View.GONE);
        }
        // Called after the views are filled, so the base holder's handling runs on the bound data.
        super.setData(data);
    }

    @Override
    public void onItemViewClick(AgrRuleareFarmerBean.ListBeanX data) {
        super.onItemViewClick(data);
        if (!TextUtils.isEmpty(String.valueOf(data.getArticleID()))) {
            // The ID is sent as a string under "plan_no", along with a fixed news type and a page
            // title.
            mcontext.startActivity(new Intent(mcontext, CommonWebViewActivity.class)
                    .putExtra("news_type", "agriculture_ruralareas_farmers")
                    .putExtra("news_title", "详情")
                    .putExtra("plan_no", String.valueOf(data.getArticleID())));
        }
    }
}
