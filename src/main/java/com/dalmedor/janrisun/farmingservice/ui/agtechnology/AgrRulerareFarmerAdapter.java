/*
 * Supplies a RecyclerAdapter for farming-article entries, with a holder that binds each row's
 * title and date and opens a detail page on tap.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.AgrRuleareFarmerBean;

import java.util.List;

public class AgrRulerareFarmerAdapter extends RecyclerAdapter<AgrRuleareFarmerBean.ListBeanX> {

    public AgrRulerareFarmerAdapter(Context context, List<AgrRuleareFarmerBean.ListBeanX> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder<AgrRuleareFarmerBean.ListBeanX> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder type, inflated from
        // layout_ag_technology_list.
        return new AgrRuleareFarmerHolder(parent, R.layout.layout_ag_technology_list);
    }
}
