/*
 * Backs a list or grid with a fixed array of crop title strings, one row per entry. Each row shows
 * the title and an image. Five titles map to fixed mipmap resources, and any other title falls
 * back to ImageUtil.getPlantDiseaseBkImgRes. Row views are inflated once and reused through a
 * Holder stored in the view's tag.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.utils.ImageUtil;

public class PlantDiseaseBkItemAdapter extends BaseAdapter {

    private Context mcontext;
    private String[] mtitles;
    public  PlantDiseaseBkItemAdapter (Context context,String[] titles){
        this.mcontext=context;
        this.mtitles=titles;

    }


    @Override
    public int getCount() {
        // A null titles array throws here, because the length is read directly.
        return mtitles.length;
    }

    @Override
    public Object getItem(int i) {
        return mtitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Holder holder;
        // Inflation and view lookup happen only for a new row, and recycled rows take their views
        // from the tag.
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
        // These exact-match checks run before the ImageUtil lookup, so these five titles never
        // reach it. A null entry throws at equals.
        if (title.equals("莴苣")){
            holder.imgview.setImageResource(R.mipmap.woju);
        }  else if (title.equals("苋菜")){
            holder.imgview.setImageResource(R.mipmap.xiancai);
        }  else if (title.equals("草莓")){
            holder.imgview.setImageResource(R.mipmap.caomei);
        }  else if (title.equals("豇豆")){
            holder.imgview.setImageResource(R.mipmap.gangdou);
        }  else if (title.equals("荞麦")){
            holder.imgview.setImageResource(R.mipmap.qiaomai);
        }  else{
            // Any title not matched above is resolved by ImageUtil from the title text.
            holder.imgview.setImageResource(ImageUtil.getPlantDiseaseBkImgRes(title));
        }

        return convertView;
    }


    /**
     * Caches the title and image views found at inflation, so reused rows skip findViewById.
     */
    class Holder {
        TextView titletv;
        ImageView imgview;

    }
}
