/*
 * Base fragment that disposes Rx subscriptions when its view goes away and shows a reusable
 * loading dialog. It also reports denied permissions and forwards lifecycle and visibility changes
 * to the analytics auto-track helper. Subclasses hand subscriptions to addDisposable, pair
 * showLoading with dismissLoading, and may override onPermissionDenied or showPermissionMessage.
 * onDestroyView clears both the subscriptions and the dialog.
 */
package com.garvetor.qbank.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.dialog.ActionCallback;
import com.garvetor.qbank.net.callback.DisposableHost;
import com.garvetor.qbank.util.PermissionUtils;

public abstract class BaseFragment extends Fragment implements DisposableHost {
    protected static final int REQUEST_CODE = 428;
    private Dialog loadingDialog;
    /**
     * Created once per instance and only ever cleared, so it keeps accepting subscriptions after
     * the view is recreated.
     */
    private CompositeDisposable disposables;

    public BaseFragment() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Subscriptions that are already disposed need no cleanup and are skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    public void clearDisposables() {
        // clear disposes every held subscription but, unlike dispose, leaves the container usable.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so subscriptions and the dialog are gone before the view is torn
        // down.
        clearDisposables();
        dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a non-null message triggers the dialog and then the onPermissionDenied hook, both
        // with the original request code.
        String message = PermissionUtils.getDeniedMessage(permissions, grantResults);
        if (message != null) {
            showPermissionMessage(requestCode, message);
            onPermissionDenied(requestCode);
        }
    }

    /**
     * Empty hook for subclasses that must react to a refused permission.
     */
    public void onPermissionDenied(int requestCode) {
    }

    public void showPermissionMessage(int requestCode, String message) {
        PermissionUtils.showPermissionDialog(getActivity(), message, null);
    }

    public synchronized void showLoading() {
        showLoading(null);
    }

    /**
     * Does nothing unless the fragment is attached. A new dialog is built only when none exists or
     * the current one is hidden, and without a callback it ignores back and outside touches. With
     * a callback, back cancels the dialog and runs the callback. A reused dialog keeps any earlier
     * cancelable setting and listener.
     */
    public synchronized void showLoading(final ActionCallback callback) {
        if (isAdded()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
                loadingDialog.setContentView(R.layout.dialog_loading);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            if (callback != null) {
                loadingDialog.setCancelable(true);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.execute();
                    }
                });
            }
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Set to null even if the dialog wasn't showing, so the next showLoading builds a fresh
        // one.
        loadingDialog = null;
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs only on Android M and up, where the light status bar flag exists. LAYOUT_FULLSCREEN is
     * always added so content draws under the status bar, and false swaps the light flag for
     * LAYOUT_STABLE.
     */
    public void setLightStatusBar(boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility((lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE) |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
