/*
 * Holds all sharing state in static fields and routes a share from the dialog to the SDKs. init
 * reads the QQ and WeChat app ids and the QQ key from the manifest meta-data and creates both SDK
 * clients. It must run before any share, because each of the four share methods does nothing while
 * its client is null. showShareDialog lets the user pick a channel and lets an optional
 * interceptor claim it; otherwise it calls shareToChannel, which dispatches to one channel method.
 * SDK listeners pass outcomes, tagged with the channel bit, to the single app-wide ShareListener.
 */
package com.garvetor.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garvetor.socialshare.activity.BaseShareActivity;

import java.util.ArrayList;

public class ShareManager {
    /**
     * Channel values are distinct bits, so they can be OR-ed into the mask ShareDialog tests;
     * shareToChannel, by contrast, expects exactly one of them.
     */
    static final int SHARE_CHANNEL_WECHAT = 1;
    static final int SHARE_CHANNEL_WECHAT_MOMENTS = 2;
    static final int SHARE_CHANNEL_QQ = 4;
    static final int SHARE_CHANNEL_QZONE = 8;
    /**
     * 15 = 1 | 2 | 4 | 8, so all four channels are shown.
     */
    static final int SHARE_CHANNEL_ALL = 15;

    /**
     * One listener for the whole app, shared by all channels. setShareListener replaces any
     * earlier one, and every report first checks it for null.
     */
    private static ShareListener shareListener;
    private static Tencent tencent;
    private static IWXAPI wxApi;
    protected static String qqAppId;
    protected static String qqAppKey;
    protected static String wxAppId;

    /**
     * Kept as one static instance because both shareToQq and onActivityResult hand it to the SDK;
     * its reports always carry SHARE_CHANNEL_QQ.
     */
    private static IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (shareListener != null) {
                shareListener.onSuccess(SHARE_CHANNEL_QQ);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (shareListener != null) {
                shareListener.onError(SHARE_CHANNEL_QQ);
            }
        }

        @Override
        public void onCancel() {
            if (shareListener != null) {
                shareListener.onCancel(SHARE_CHANNEL_QQ);
            }
        }
    };

    public static void init(Context context) {
        // Only the application context reaches the static SDK clients below, so they do not hold
        // on to the calling activity.
        Context appContext = context.getApplicationContext();
        // Reset first so that a failed package lookup leaves all three null and the checks below
        // throw. After NameNotFoundException, the QQ AppID check fails first.
        qqAppId = null;
        qqAppKey = null;
        wxAppId = null;

        ApplicationInfo appInfo = null;
        try {
            appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // The QQ id is read as an int meta-data value and turned into its decimal string.
            qqAppId = String.valueOf(appInfo.metaData.getInt("SHARE_QQ_ID"));
            qqAppKey = appInfo.metaData.getString("SHARE_QQ_KEY");
            wxAppId = appInfo.metaData.getString("SHARE_WX_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (qqAppId == null) throw new NullPointerException("QQ AppID is not defined in AndroidManifest");
        if (qqAppKey == null) throw new NullPointerException("QQ AppKey is not defined in AndroidManifest");
        if (wxAppId == null) throw new NullPointerException("Wechat AppID is not defined in AndroidManifest");

        // Created only after all three values pass the checks; the WeChat client is registered
        // with its app id right away.
        tencent = Tencent.createInstance(qqAppId, appContext);
        wxApi = WXAPIFactory.createWXAPI(appContext, wxAppId, true);
        wxApi.registerApp(wxAppId);
    }

    /**
     * The overloads fill in SHARE_CHANNEL_ALL when no mask is given and a null interceptor when
     * none is given, and all of them end in the four-argument form.
     */
    public static void showShareDialog(final Activity activity, final ShareContent content) {
        showShareDialog(activity, content, SHARE_CHANNEL_ALL, null);
    }

    public static void showShareDialog(final Activity activity, final ShareContent content,
                                       int channel) {
        showShareDialog(activity, content, channel, null);
    }

    public static void showShareDialog(final Activity activity, final ShareContent content,
                                       final ShareInterceptor interceptor) {
        showShareDialog(activity, content, SHARE_CHANNEL_ALL, interceptor);
    }

    public static void showShareDialog(final Activity activity, final ShareContent content, int channel,
                                       final ShareInterceptor interceptor) {
        new ShareDialog(activity, channel, new ShareDialog.OnShareChannelListener() {
            @Override
            public void onWechat() {
                // The share goes ahead when there is no interceptor or it returns false; true
                // means the caller has handled this channel, so the default share is skipped.
                if (interceptor == null || !interceptor.intercept(content, SHARE_CHANNEL_WECHAT)) {
                    shareToChannel(activity, content, SHARE_CHANNEL_WECHAT);
                }
            }

            @Override
            public void onWechatMoments() {
                if (interceptor == null || !interceptor.intercept(content, SHARE_CHANNEL_WECHAT_MOMENTS)) {
                    shareToChannel(activity, content, SHARE_CHANNEL_WECHAT_MOMENTS);
                }
            }

            @Override
            public void onQq() {
                if (interceptor == null || !interceptor.intercept(content, SHARE_CHANNEL_QQ)) {
                    shareToChannel(activity, content, SHARE_CHANNEL_QQ);
                }
            }

            @Override
            public void onQzone() {
                if (interceptor == null || !interceptor.intercept(content, SHARE_CHANNEL_QZONE)) {
                    shareToChannel(activity, content, SHARE_CHANNEL_QZONE);
                }
            }

            @Override
            public void onCancel() {
                if (shareListener != null) {
                    // 0 is not a channel bit; it marks a cancel from the dialog itself rather than
                    // from an SDK.
                    shareListener.onCancel(0);
                }
            }
        }).show();
    }

    public static void shareToChannel(final Activity activity, final ShareContent content, int channel) {
        // Matches single bits only: a combined mask such as 3 or SHARE_CHANNEL_ALL falls to the
        // default branch and shares nothing.
        switch (channel) {
            case SHARE_CHANNEL_WECHAT:
                shareToWechatFriend(content);
                break;
            case SHARE_CHANNEL_WECHAT_MOMENTS:
                shareToWechatMoments(content);
                break;
            case SHARE_CHANNEL_QQ:
                shareToQq(activity, content);
                break;
            case SHARE_CHANNEL_QZONE:
                shareToQzone(activity, content);
                break;
            default:
                break;
        }
    }

    /**
     * 分享微信好友
     */
    public static void shareToWechatFriend(final ShareContent content) {

        // Null until init succeeds; without it the call returns with no share and no listener
        // report.
        if (wxApi != null) {
            // The downloaded image is scaled to 200 by 200 pixels for the thumbnail, without
            // keeping its aspect ratio.
            final int THUMB_SIZE = 200;

            // With an image URL, the message is built in ImageLoader's callback, which runs on
            // that loader's background thread, so the request is also sent from there. Without
            // one, it is built and sent at once.
            if (content.imageUrl != null) {
                ImageLoader.loadBitmap(content.imageUrl, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = content.url;
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        msg.title = content.title;
                        msg.description = content.description;
                        // A failed download gives a null bitmap, and the page is then shared
                        // without a thumbnail rather than dropped.
                        if (bitmap != null) {
                            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                            msg.setThumbImage(thumb);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // WXSceneSession targets a friend chat. The moments method differs only in
                        // using WXSceneTimeline and setting BaseShareActivity.shareScene.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.transaction = "garvetor.socialsharesdk";
                        req.message = msg;
                        wxApi.sendReq(req);
                    }
                });
            } else {
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = content.url;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = content.title;
                msg.description = content.description;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.transaction = "garvetor.socialsharesdk";
                req.message = msg;
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * 分享微信朋友圈
     */
    public static void shareToWechatMoments(final ShareContent content) {
        if (wxApi != null) {
            final int THUMB_SIZE = 200;
            if (content.imageUrl != null) {
                ImageLoader.loadBitmap(content.imageUrl, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = content.url;
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        msg.title = content.title;
                        msg.description = content.description;
                        if (bitmap != null) {
                            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                            msg.setThumbImage(thumb);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        // Set to 1 just before sending; only the two moments paths write this
                        // field here.
                        BaseShareActivity.shareScene = 1;
                        req.transaction = "garvetor.socialsharesdk";
                        req.message = msg;
                        wxApi.sendReq(req);
                    }
                });
            } else {
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = content.url;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = content.title;
                msg.description = content.description;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                BaseShareActivity.shareScene = 1;
                req.transaction = "garvetor.socialsharesdk";
                req.message = msg;
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * 分享QQ好友
     */
    public static void shareToQq(Activity activity, ShareContent content) {
        // Returns without sharing or reporting until init has created the QQ client.
        if (tencent != null) {
            Bundle params = new Bundle();
            // The image goes to the SDK as a URL string in the params; it is not loaded here.
            params.putString("targetUrl", content.url);
            params.putString("title", content.title);
            params.putString("imageUrl", content.imageUrl);
            params.putString("summary", content.description);
            // AppUtils yields an empty name if the package lookup fails.
            params.putString("appName", AppUtils.getAppName(activity));
            tencent.shareToQQ(activity, params, qqListener);
        }
    }

    /**
     * 分享QQ空间
     */
    public static void shareToQzone(Activity activity, ShareContent content) {
        if (tencent != null) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("targetUrl", content.url);
            params.putString("title", content.title);

            // QQ Zone takes a list of image URLs. Here it always holds exactly one entry, which is
            // null when the content has no image URL.
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(content.imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);

            params.putString("summary", content.description);
            params.putString("appName", AppUtils.getAppName(activity));

            // A new listener is made for each call, and it tags its reports with
            // SHARE_CHANNEL_QZONE instead of the QQ bit that qqListener uses.
            tencent.shareToQzone(activity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (shareListener != null) {
                        shareListener.onSuccess(SHARE_CHANNEL_QZONE);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (shareListener != null) {
                        shareListener.onError(SHARE_CHANNEL_QZONE);
                    }
                }

                @Override
                public void onCancel() {
                    if (shareListener != null) {
                        shareListener.onCancel(SHARE_CHANNEL_QZONE);
                    }
                }
            });
        }
    }

    /**
     * The host activity must pass its onActivityResult here for QQ share results to reach
     * qqListener and, through it, the ShareListener.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    /**
     * 设置分享监听
     *
     * @param shareListener 监听
     */
    public static void setShareListener(ShareListener shareListener) {
        ShareManager.shareListener = shareListener;
    }

    public static ShareListener getShareListener() {
        return shareListener;
    }

    /**
     * Null until init has read it from the manifest.
     */
    public static String getWxAppId() {
        return wxAppId;
    }
}
