/*
 * Feeds a grid with image URLs, one cell per list entry. Each cell inflates
 * layout_plant_disease_img once and caches its image view in a Holder stored in the view's tag.
 * The cell loads the URL at its position through ImageUtil.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.ui.base.ZBaseAdapter;
import com.dalmedor.janrisun.farmingservice.utils.ImageUtil;

import java.util.List;

public class PlantDiseaseImgAdapter extends ZBaseAdapter<String> {

    public PlantDiseaseImgAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        Holder holder;
        // A new cell is inflated only when there is no recycled view, and otherwise the cached
        // holder is reused.
        if(convertView==null){
            holder=new Holder();
            convertView=mLayoutInflater.inflate(R.layout.layout_plant_disease_img,null);
            holder.imgView=convertView.findViewById(R.id.img_plant_disease_detail);
            convertView.setTag(holder);
        }else{
            holder=(Holder) convertView.getTag();
        }
        // The load runs on every bind, including recycled cells, so each cell shows the URL for
        // its current position.
        new ImageUtil(mContext).loadUrlImage(dataList.get(position),holder.imgView);
        return convertView;
    }

    class Holder{
        ImageView imgView;
    }


}
