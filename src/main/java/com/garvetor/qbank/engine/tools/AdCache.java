/*
 * Keeps splash-ad images in the app's cache directory, one file per image URL, so a later launch
 * can show a downloaded image without a network call. getCachedAdPath derives the file name,
 * isCached checks for that file, and downloadAd fills it in the background. The image is written
 * to a side file and renamed only after the last byte, so isCached never reports a half-written
 * image.
 */
package com.garvetor.qbank.engine.tools;

import android.content.Context;

import com.garvetor.qbank.net.api.ApiClient;
import com.garvetor.qbank.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 开屏广告图片缓存：每个图片地址一个文件，下次启动时直接显示
 */
public class AdCache {

    public static boolean isCached(Context context, String url) {
        return new File(getCachedAdPath(context, url)).isFile();
    }

    public static String getCachedAdPath(Context context, String url) {
        // The name is the URL's hashCode in unsigned hex. For example, a hash of -1 gives
        // "ad_ffffffff". The same URL always maps to the same file.
        return new File(context.getCacheDir(), "ad_" + Integer.toHexString(url.hashCode())).getPath();
    }

    /** Downloads the image on an io thread; the file appears only once it is whole. */
    public static void downloadAd(Context context, String url) {
        final File file = new File(getCachedAdPath(context, url));
        ApiClient.getInstance().getRawApi().fetchRaw(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        File part = new File(file.getPath() + ".part");
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // The path that isCached checks exists only after this rename.
                        part.renameTo(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error("ad download failed: " + e);
                    }
                });
    }
}
