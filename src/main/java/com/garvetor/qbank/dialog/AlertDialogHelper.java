/*
 * Shows an alert that the user can't cancel, with retry and cancel buttons that report back
 * through a RetryCallback. The overload taking a resource id resolves that id to a string and
 * hands it to the String overload. Both overloads do nothing when the context is null.
 */
package com.garvetor.qbank.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlertDialogHelper {
	public interface RetryCallback {
		void onRetry();

		void onCancel();
	}

	public static void showMessage(Context context, int messageResId, final RetryCallback callback) {
		if (context != null) {
			showMessage(context, context.getString(messageResId), callback);
		}
	}

	public static void showMessage(Context context, String message, final RetryCallback callback) {
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Back presses and outside taps don't close the alert, so the user has to choose one
			// of the two buttons.
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int which) {
					callback.onRetry();
					// The click is reported to the Sensors analytics SDK after the callback has
					// run.
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int which) {
					callback.onCancel();
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});
			builder.show();
		}
	}
}
