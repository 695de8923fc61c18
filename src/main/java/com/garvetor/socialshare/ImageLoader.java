package com.garvetor.socialshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoader {

    public interface BitmapCallback {
        public void onBitmapLoaded(Bitmap bitmap);
    }

    // Downloads the image on a background thread and hands it (null when it can't be had) to the callback on that thread
    public static void loadBitmap(final String url, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL aURL = new URL(url);
                    URLConnection conn = aURL.openConnection();
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.onBitmapLoaded(bitmap);
            }
        }).start();
    }
}
