/*
 * Adapts a list of price records for the refreshable list, creating a PriceInformationHolder on
 * the price-row layout for every view type.
 */
package com.dalmedor.janrisun.farmingservice.ui.price;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.PriceInfor;

import java.util.List;

public class PriceInformationAdapter extends RecyclerAdapter<PriceInfor> {

    /**
     * The list goes to the base adapter; the fragment passes its pricelist field here.
     */
    public PriceInformationAdapter(Context context, List<PriceInfor> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new PriceInformationHolder(parent, R.layout.layout_price_information_list);
    }
}
