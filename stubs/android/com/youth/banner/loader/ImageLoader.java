// Stand-in for the Banner 1.x library's image loader (com.youth.banner.loader), which no registry
// serves: the base of the app's BannerImageLoader, which shows a banner's image in its view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);
}
