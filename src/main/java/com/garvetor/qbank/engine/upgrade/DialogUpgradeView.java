/*
 * Shows an upgrade download in a modal progress dialog and then hands the finished package to the
 * system installer. The caller calls show, feeds updateProgress, and then calls either
 * onDownloaded or onError. The dialog built in the constructor is the shared state that all four
 * steps act on.
 */
package com.garvetor.qbank.engine.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.dialog.UpgradeProgressDialog;
import com.garvetor.qbank.AppConfig;

import java.io.File;
import java.util.List;

public class DialogUpgradeView implements UpgradeView {
    private Activity activity;
    UpgradeProgressDialog dialog;

    public DialogUpgradeView(Activity activity) {
        this.activity = activity;
        dialog = new UpgradeProgressDialog(activity);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void updateProgress(long soFar, long total) {
        // Dividing by 1024 gives the dialog kilobytes. For example, 2,097,152 of 4,194,304 bytes
        // becomes 2048 of 4096.
        dialog.updateProgress(soFar / 1024, total / 1024);
    }

    @Override
    public void onDownloaded(final File file) {
        // The installer is launched once right away, and the dialog stays open with a listener so
        // the user can launch it again after backing out.
        dialog.setInstallListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                installApk(file);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        installApk(file);
    }

    @Override
    public void onError() {
        dialog.dismiss();
        Toast.makeText(activity, "更新遇到问题，请稍后再试", Toast.LENGTH_LONG).show();
    }

    private void installApk(File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(activity,
                        AppConfig.FILE_PROVIDER_AUTHORITY, file);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                // 授予所有能处理该安装意图的应用读写此 Uri 的权限
                List<ResolveInfo> resInfoList = activity.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, fileUri, Intent
                            .FLAG_GRANT_READ_URI_PERMISSION | Intent
                            .FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
