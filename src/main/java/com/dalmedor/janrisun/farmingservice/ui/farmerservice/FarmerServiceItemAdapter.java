/*
 * Feeds a grid with one cell per item name, each cell showing that name and the icon at the same
 * position. getView inflates a cell only when no recycled view is passed in. It keeps the cell's
 * two child views in a Holder stored as the view's tag, so reused cells skip the view lookups.
 */
package com.dalmedor.janrisun.farmingservice.ui.farmerservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;

public class FarmerServiceItemAdapter extends BaseAdapter {
    private Context mcontext;
    private int[] mimgids;
    private String[] mtitles;

    public FarmerServiceItemAdapter(Context context, int[] imgids, String[] titles) {
        mcontext = context;
        mimgids = imgids;
        mtitles = titles;
    }

    @Override
    public int getCount() {
        // The count follows the name array, so the icon array must be at least as long, or getView
        // throws for the extra positions.
        return mtitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mtitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.layout_farmer_service_item_list, null);
            holder.titletv = convertView.findViewById(R.id.tv_ag_tech_name);
            holder.imgview = convertView.findViewById(R.id.img_ag_tech);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.titletv.setText(mtitles[position]);
        holder.imgview.setImageResource(mimgids[position]);
        return convertView;
    }

    class Holder {
        TextView titletv;
        ImageView imgview;
    }
}
