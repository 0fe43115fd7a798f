/*
 * Adapts a list of PlantDisase records for a RecyclerView through the RecyclerAdapter base. Each
 * row is a PlantDiseaseHolder built from layout_plant_disease_list, which binds the row and
 * handles its clicks.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.PlantDisase;

import java.util.List;

public class PlantDiseaseAdapter extends RecyclerAdapter<PlantDisase>{


    public PlantDiseaseAdapter(Context context, List<PlantDisase> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder<PlantDisase> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row uses the same holder and layout.
        return new PlantDiseaseHolder(parent, R.layout.layout_plant_disease_list);
    }
}
