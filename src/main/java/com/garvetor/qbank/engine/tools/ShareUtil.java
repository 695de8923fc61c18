/*
 * Copies the title, description, link and image URL into a new ShareContent and hands it to
 * ShareManager.showShareDialog. Nothing is returned, so callers learn the outcome only through the
 * listener.
 */
package com.garvetor.qbank.engine.tools;

import android.app.Activity;

import com.garvetor.socialshare.ShareContent;
import com.garvetor.socialshare.ShareManager;

/**
 * 分享：打开分享面板（微信好友、朋友圈、QQ、QQ空间）。结果交给调用方先设置的 ShareManager.setShareListener
 */
public class ShareUtil {

    public static void share(Activity activity, String title, String description, String url, String imageUrl) {
        ShareContent content = new ShareContent();
        content.title = title;
        content.description = description;
        content.url = url;
        content.imageUrl = imageUrl;
        ShareManager.showShareDialog(activity, content);
    }
}
