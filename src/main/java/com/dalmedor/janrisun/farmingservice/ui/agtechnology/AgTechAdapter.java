/*
 * Binds parallel arrays of image resource ids and titles to list rows. Each row is inflated once
 * and then reused through a view holder kept in its tag.
 */
package com.dalmedor.janrisun.farmingservice.ui.agtechnology;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;

public class AgTechAdapter extends BaseAdapter {

    private Context mcontext;
    private Integer[] mimgids;
    private String[] mtitles;

    public AgTechAdapter(Context context,Integer[] imgids,String[] titles)
    {
        this.mcontext=context;
        this.mimgids=imgids;
        this.mtitles=titles;
    }

    @Override
    public int getCount() {
        // The titles array sets the row count, so the image array needs at least as many entries
        // or getView fails at that index.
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
        AgTechAdapter.Holder holder;
        // A new row is inflated and its views are looked up once; a recycled row brings its holder
        // back from the tag.
        if (convertView == null){
             holder = new AgTechAdapter.Holder();
            convertView =   LayoutInflater.from(mcontext).inflate(R.layout.layout_agricultural_tech_list,null);
            holder.titletv=convertView.findViewById(R.id.tv_ag_tech_name);
            holder.imgview=convertView.findViewById(R.id.img_ag_tech);
            convertView.setTag(holder);

        }else{
            holder = (AgTechAdapter.Holder)convertView.getTag();

        }
        holder.titletv.setText(mtitles[position]);
        holder.imgview.setImageResource(mimgids[position]);
        return convertView;
    }


    /**
     * Caches the two row views so that recycled rows skip findViewById.
     */
    class Holder{
        TextView titletv;
        ImageView imgview;
    }


}
