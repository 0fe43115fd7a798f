package com.dalmedor.janrisun.farmingservice.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader backed by Glide; each call loads the banner's source into its view.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner passes the image source as an Object; Glide accepts it as is
        Glide.with(context).load(path).into(imageView);
    }
}
