/*
 * Reports upgrade download progress through one ongoing notification and starts the installer once
 * the file is done. The constructor creates the low-importance channel on Android O and up, plus a
 * builder that show and updateProgress reuse. Each rebuilt notification is posted under the same
 * id, so it replaces the last one. onDownloaded and onError both cancel it.
 */
package com.garvetor.qbank.engine.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.garvetor.qbank.R;
import com.garvetor.qbank.AppConfig;

import java.io.File;
import java.util.List;

public class NotificationUpgradeView implements UpgradeView {

    /**
     * A fixed id makes every notify replace, and every cancel remove, the same entry.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "upgrade";
    private Context context;
    private NotificationCompat.Builder builder;
    /**
     * Starts at -1 so the first reported progress, even 0k, passes the increase check.
     */
    private long lastProgress = -1;
    private long lastUpdateTime;
    private NotificationManager notificationManager;

    public NotificationUpgradeView(Context context) {
        // Keeps the application context, so no Activity is referenced by this view.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_download)
                .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle("下载中...").setContentText("0k/0k").setTicker("开始下载")
                .setProgress(100, 0, false);
    }

    @Override
    public void show() {
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps a clear-all from removing the notification during the download.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void updateProgress(long soFar, long total) {
        // Both values drop to whole kilobytes, so progress within one kilobyte never passes the
        // increase check. Example: 512,000 of 2,048,000 bytes becomes 500k of 2000k, which gives a
        // bar at 500*100/2000 = 25 and the text 500k/2000k. Multiplying before dividing keeps the
        // percentage from collapsing to 0.
        soFar = soFar / 1024;
        total = total / 1024;
        long now = SystemClock.elapsedRealtime();
        // 仅在进度增加且距上次刷新超过 300ms 时更新通知
        if (soFar > lastProgress && now - lastUpdateTime > 300) {
            lastProgress = soFar;
            lastUpdateTime = now;
            // 长度未知或不足 1k 时显示不确定进度
            builder.setProgress(100, total > 0 ? (int) (soFar * 100 / total) : 0, total <= 0)
                    .setContentText(soFar + "k/" + total + "k");
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onDownloaded(File file) {
        // Cancelled before the file check, so the notification goes away even when no installer
        // starts.
        notificationManager.cancel(NOTIFICATION_ID);
        // Uses the same install steps as the dialog view: from N on, a FileProvider Uri with a
        // grant to each matching activity; before that, the plain file Uri.
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(context,
                        AppConfig.FILE_PROVIDER_AUTHORITY, file);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                // 授予所有能处理该安装意图的应用读写此 Uri 的权限
                List<ResolveInfo> resInfoList = context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, fileUri, Intent
                            .FLAG_GRANT_READ_URI_PERMISSION | Intent
                            .FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            // NEW_TASK is required because startActivity is called on the application context, not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onError() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
