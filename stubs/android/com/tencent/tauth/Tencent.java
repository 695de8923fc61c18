// Stand-in for the QQ open SDK's Tencent entry point (com.tencent.tauth), which no registry serves.
// A plain replacement of this sign-in/social service: a share hands the Bundle to the QQ app
// (com.tencent.mobileqq) for a result, or reports an error to the listener when QQ is not installed;
// the QQ app's answer, passed on through onActivityResultData, becomes complete, cancel or error
// on the listener that the share was started with.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static final SparseArray<IUiListener> pending = new SparseArray<>();
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, params.getString("targetUrl"))
                .putExtras(params).putExtra("appid", appId);
        pending.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        IUiListener started = pending.get(requestCode);
        pending.remove(requestCode);
        if (started != null) {
            listener = started;
        } else if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "QQ share failed", null));
        }
        return true;
    }
}
