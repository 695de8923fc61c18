/*
 * Static helpers that hand a model to Glide and show it in an ImageView, optionally with a
 * placeholder or with success and failure callbacks. The callback form wraps an optional
 * ImageLoadListener in a Glide RequestListener.
 */
package com.garvetor.qbank.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载器
 */
public class ImageLoader {

    public static void load(Context context, Object model, ImageView target) {
        Glide.with(context)
                .load(model)
                .into(target);
    }

    public static void load(Context context, Object model, ImageView target, int placeholder) {
        Glide.with(context)
                .load(model)
                .placeholder(placeholder)
                .into(target);
    }

    /**
     * Only this String-URL overload reports the outcome; the other two give the caller no
     * feedback.
     */
    public static void load(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Returning false in both callbacks leaves Glide's own handling in place,
                        // so the view is still updated as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Both methods have empty defaults, so callers implement only the outcome they need; a null
     * listener is also accepted.
     */
    public interface ImageLoadListener {
        default void onLoadSuccess() {
        }

        default void onLoadFailed() {
        }
    }
}
