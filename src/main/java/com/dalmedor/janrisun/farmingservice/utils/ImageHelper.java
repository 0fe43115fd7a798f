/*
 * Holds one ImageUtil built from the given context and forwards each display call to its URL
 * loader, with the arguments swapped.
 */
package com.dalmedor.janrisun.farmingservice.utils;

import android.content.Context;
import android.widget.ImageView;

/** Loads a URL into an ImageView (through ImageUtil / Glide). */
public class ImageHelper {

    private final ImageUtil imageUtil;

    public ImageHelper(Context context) {
        imageUtil = new ImageUtil(context);
    }

    public void display(ImageView imageView, String url) {
        imageUtil.loadUrlImage(url, imageView);
    }
}
