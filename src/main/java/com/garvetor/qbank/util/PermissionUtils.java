/*
 * Helpers for the runtime permission flow: ask only when something is missing, find the first
 * refused permission in the results, and explain it in a dialog. The request methods check each
 * permission against current grants and, if any is missing, request the whole array through the
 * Activity or Fragment. Results then come back to that component's callback with the given request
 * code. From those results, getDeniedMessage maps the first refused permission to its message,
 * which showPermissionDialog can show in a dialog that only its confirm button closes.
 */
package com.garvetor.qbank.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 权限工具类
 */
public class PermissionUtils {

    /**
     * 请求权限
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns true when a request was started and results will arrive later, false when
        // everything is already granted and the caller can go on at once.
        ArrayList<String> deniedPermission = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permission);
            }
        }
        if (deniedPermission.size() != 0) {
            // The full array is requested, not only the missing entries, so the results cover
            // every permission in the caller's order.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return true;
        }

        return false;
    }

    /**
     * 请求权限
     */
    public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        ArrayList<String> deniedPermission = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Grant state is checked against the host activity, so the fragment must be attached
            // when this runs.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permission);
            }
        }
        if (deniedPermission.size() != 0) {
            // Requested through the fragment so its own result callback receives the answer.
            fragment.requestPermissions(permissions, requestCode);
            return true;
        }

        return false;
    }

    /**
     * 查找第一个被拒绝的权限
     */
    public static String findDeniedPermission(String[] permissions, int[] grantResults) {
        // Looping only to the shorter length avoids reading past either array; empty arrays give
        // null.
        int size = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < size; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return permissions[i];
            }
        }
        return null;
    }

    /**
     * 第一个被拒绝的权限的说明，都已授予时为 null
     */
    public static String getDeniedMessage(String[] permissions, int[] grantResults) {
        String permission = findDeniedPermission(permissions, grantResults);
        return permission == null ? null : getPermissionMessage(permission);
    }

    /**
     * 显示权限申请说明
     */
    public static void showPermissionRationale(Activity activity, String permission, DialogInterface.OnClickListener onClickListener) {
        showPermissionDialog(activity, getPermissionMessage(permission), onClickListener);
    }

    private static String getPermissionMessage(String permission) {
        String message;
        // Matching is by exact permission name; READ_SMS and RECEIVE_SMS share one message and any
        // other permission gets the last, fallback message.
        if (permission.equals(android.Manifest.permission.CAMERA)) {
            message = "\u65e0\u6cd5\u83b7\u53d6\u6444\u50cf\u5934\u6570\u636e\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u672c\u5e94\u7528\u7684\u6444\u50cf\u5934\u6743\u9650";
        } else if (permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            message = "\u65e0\u6cd5\u83b7\u53d6\u8bfb\u5199\u6743\u9650\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u672c\u5e94\u7528\u7684\u8bfb\u5199\u6743\u9650";
        } else if (permission.equals(android.Manifest.permission.RECORD_AUDIO)) {
            message = "\u65e0\u6cd5\u83b7\u53d6\u5f55\u5236\u6743\u9650\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u672c\u5e94\u7528\u7684\u5f55\u5236\u6743\u9650";
        } else if (permission.equals(android.Manifest.permission.READ_CONTACTS)) {
            message = "\u65e0\u6cd5\u83b7\u53d6\u8054\u7cfb\u4eba\u6743\u9650\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u672c\u5e94\u7528\u7684\u8054\u7cfb\u4eba\u6743\u9650";
        } else if (permission.equals(android.Manifest.permission.READ_PHONE_STATE)) {
            message = "\u65e0\u6cd5\u83b7\u53d6\u624b\u673a\u72b6\u6001\u6743\u9650\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u672c\u5e94\u7528\u7684\u624b\u673a\u72b6\u6001\u6743\u9650";
        } else if (permission.equals(android.Manifest.permission.READ_SMS) || permission.equals(android.Manifest.permission.RECEIVE_SMS)) {
            message = "\u65e0\u6cd5\u83b7\u53d6\u624b\u673a\u77ed\u4fe1\u6743\u9650\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u672c\u5e94\u7528\u7684\u77ed\u4fe1\u6743\u9650";

        } else {
            message = "\u65e0\u6cd5\u83b7\u53d6\u6240\u9700\u7684\u6743\u9650\uff0c\u8bf7\u5728\u624b\u673a\u5e94\u7528\u6743\u9650\u7ba1\u7406\u4e2d\u6253\u5f00\u672c\u5e94\u7528\u7684\u6240\u9700\u6743\u9650";
        }
        return message;
    }

    public static void showPermissionDialog(Activity activity, String message, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside taps do nothing and the confirm button is
        // the only way out.
        builder.setMessage(message).setCancelable(false).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The dialog is cancelled before the caller's listener runs, so the
                        // listener sees it already closed.
                        dialogInterface.cancel();
                        if (onClickListener != null) {
                            onClickListener.onClick(dialogInterface, which);
                        }
                        // Reports the button click to the analytics SDK after the caller's handler
                        // has run.
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }
                });
        builder.create().show();
    }

}
