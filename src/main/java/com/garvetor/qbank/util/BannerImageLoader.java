/*
 * Adapts the banner widget's image loading callback to Glide, loading whatever model the banner
 * supplies into its view.
 */
package com.garvetor.qbank.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The banner's view is cast to ImageView, so any other view type throws
        // ClassCastException.
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object model, ImageView target) {
        Glide.with(context)
                .load(model)
                .into(target);
    }
}
