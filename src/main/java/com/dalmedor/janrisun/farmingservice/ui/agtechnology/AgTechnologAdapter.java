/*
 * Supplies AgTechnologInfor rows to a list with refresh and load-more; the base adapter keeps the
 * list, and this class only builds each row's holder.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.AgTechnologInfor;

import java.util.List;

public class AgTechnologAdapter extends RecyclerAdapter<AgTechnologInfor> {

    public AgTechnologAdapter(Context context, List<AgTechnologInfor> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder<AgTechnologInfor> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder over one row layout.
        return new AgTechnologHolder(parent, R.layout.layout_ag_technology_list);
    }


}
