/*
 * Binds one PlantDisase record to a RecyclerView row, showing its title and its first image URL.
 * onInitializeView finds the row's two views, which setData then fills. A click opens
 * PlantDiseaseDetailActivity with the record passed as the extra "intent_data".
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.PlantDisase;
import com.dalmedor.janrisun.farmingservice.utils.ImageUtil;

public class PlantDiseaseHolder extends BaseViewHolder<PlantDisase> {

    private TextView pdtitletv;
    private ImageView pdImg;
    private Context mcontext;

    public PlantDiseaseHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // Taken from the row view, and reused for image loading and for starting the detail
        // screen.
        mcontext = itemView.getContext();
    }

    @Override
    public void setData(PlantDisase data) {

        // An empty title writes "" so that a reused row does not keep the previous record's title.
        if (!TextUtils.isEmpty(data.getTitle())) {
            pdtitletv.setText(data.getTitle());
        } else pdtitletv.setText("");
        // When img holds several ';'-separated URLs, only the first is shown in the list; for
        // example, "a.jpg;b.jpg" loads a.jpg. A null or empty img clears the row's image.
        if (!TextUtils.isEmpty(data.getImg())) {
            if(data.getImg().contains(";")){
                new ImageUtil(mcontext).loadUrlImage(data.getImg().split(";")[0],pdImg);
            }else{
                new ImageUtil(mcontext).loadUrlImage(data.getImg(),pdImg);
            }

        } else Glide.with(mcontext).clear(pdImg);


        // The base setData is called only after this row's views are filled.
        super.setData(data);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // setData relies on these lookups, so they must happen before any binding.
        pdImg = findViewById(R.id.img_plant_disease);
        pdtitletv = findViewById(R.id.tv_plant_disease_title);
    }

    @Override
    public void onItemViewClick(PlantDisase data) {
        // The record goes under the key "intent_data", which PlantDiseaseDetailActivity reads with
        // getSerializableExtra.
        mcontext.startActivity(new Intent(mcontext, PlantDiseaseDetailActivity.class).putExtra("intent_data", data));
        super.onItemViewClick(data);
    }

}
