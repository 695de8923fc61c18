/*
 * Shared screen behaviour for every activity in the app. Subclasses style the status bar with
 * initStatusBar or setupWindow. They call the title-bar helpers only after setContentView, because
 * those helpers look their views up by id. goBack is the single exit path: the title bar's back
 * button and the back key both reach it, so one override changes both. Subscriptions registered
 * through addDisposable and the one loading dialog are torn down together in onDestroy. A
 * permission result turns into either a denial dialog or a call to onPermissionGranted.
 */
package com.garvetor.qbank.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.garvetor.qbank.R;
import com.garvetor.qbank.dialog.ActionCallback;
import com.garvetor.qbank.net.callback.DisposableHost;
import com.garvetor.qbank.util.PermissionUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: the title bar of layout_title_bar (back button, title), the status bar,
 * toasts, the loading dialog, and the requests' disposables, which end with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements DisposableHost {

    /**
     * Holds every live subscription added through addDisposable; clear() in onDestroy disposes
     * them all.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The single loading dialog; it is set back to null by dismissLoading.
     */
    private Dialog loadingDialog;

    public Activity asActivity() {
        return this;
    }

    public BaseActivity asBaseActivity() {
        return this;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Null or already-disposed subscriptions are skipped, so the composite holds only ones
        // that can still be cancelled.
        if (disposable != null && !disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending responses from reaching a screen that is
        // going away. The dialog is also dismissed here, so its window does not outlive the
        // activity.
        disposables.clear();
        dismissLoading();
        super.onDestroy();
    }

    /** Light status bar, or dark with light icons; translucent lets the content draw beneath it. */
    public void setStatusBarStyle(boolean lightStatusBar, boolean translucent) {
        // The light-status-bar flag and setStatusBarColor's pairing with it need API 23, so older
        // devices keep the system's default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(translucent ? Color.TRANSPARENT
                : ContextCompat.getColor(this, lightStatusBar ? R.color.title_bar_base : R.color.colorPrimaryDark));
        // Example: setupWindow passes (true, true), giving a transparent colour and
        // LIGHT_STATUS_BAR | LAYOUT_STABLE | LAYOUT_FULLSCREEN. initStatusBar passes (true,
        // false), giving title_bar_base and only LIGHT_STATUS_BAR.
        int flags = lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // This replaces the decor view's flags rather than merging them, so a later call undoes an
        // earlier call's flags.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** The status bar of a screen with the title bar. */
    public void initStatusBar() {
        setStatusBarStyle(true, false);
    }

    /** A screen that draws beneath the status bar (its layout leaves room for it). */
    public void setupWindow() {
        setStatusBarStyle(true, true);
    }

    public void initBackButton() {
        // Needs a content view that contains iv_back; before setContentView, findViewById returns
        // null and the next line throws.
        View back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through goBack, so a subclass override, such as WebActivity's page history,
                // also applies to this button.
                goBack();
            }
        });
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void hideTitleLine() {
        findViewById(R.id.v_title_line).setVisibility(View.GONE);
    }

    /** The back action of the title bar and the back key. */
    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key is routed to goBack instead of the default finish, so one override covers
        // both.
        goBack();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String message) {
        // Errors use LENGTH_LONG, so they stay up longer than the short toasts above.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showLoading() {
        showLoading(null);
    }

    /** With a callback the user may cancel the dialog, which runs the callback. */
    public void showLoading(final ActionCallback callback) {
        // A finishing activity cannot show a dialog window, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        // A dialog that is already showing is reused, so repeated calls never stack dialogs.
        // Otherwise a fresh dialog is built that cannot be cancelled.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // Only a callback makes the dialog cancellable; the back key then cancels it and runs the
        // callback. Without a callback, only dismissLoading closes it.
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

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dropping the reference means the next showLoading builds a new dialog.
        loadingDialog = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper's result chooses the path. A non-null message shows the permission dialog and
        // skips onPermissionGranted; null passes the request code on.
        String message = PermissionUtils.getDeniedMessage(permissions, grantResults);
        if (message != null) {
            PermissionUtils.showPermissionDialog(this, message, null);
        } else {
            onPermissionGranted(requestCode);
        }
    }

    /** Every permission of the request was granted. */
    public void onPermissionGranted(int requestCode) {
    }
}
