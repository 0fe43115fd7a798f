/*
 * Backs a list or grid with a fixed array of title strings, one row per entry. Each row shows the
 * title text and an image resource that ImageUtil.getPlantDiseaseBkImgRes picks from that same
 * title. A row view is inflated once, and its child views are cached in a Holder kept in the
 * view's tag for reuse.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.nqservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.utils.ImageUtil;

public class IndetDiagnsItemAdapter extends BaseAdapter {


    private Context mcontext;
    private String[] mtitles;
    public IndetDiagnsItemAdapter (Context context,String[] titles){
        this.mcontext=context;
        this.mtitles=titles;
    }

    @Override
    public int getCount() {
        // The row count is the array length, so a null array passed to the constructor throws
        // here.
        return mtitles.length;
    }

    @Override
    public Object getItem(int i) {

        return mtitles[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Holder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is attached; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.layout_farmer_service_item_list, null);
            holder.titletv = convertView.findViewById(R.id.tv_ag_tech_name);
            holder.imgview = convertView.findViewById(R.id.img_ag_tech);
           convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.titletv.setText(mtitles[i]);
        String title=mtitles[i];
       // The image is looked up from the same title string that was just shown, so equal titles
       // always get the same picture.
       holder.imgview.setImageResource(ImageUtil.getPlantDiseaseBkImgRes(title));
        return convertView;
    }

    class Holder {
        TextView titletv;
        ImageView imgview;

    }
}
