/*
 * Splash screen that asks for phone-state, storage and location permissions after onCreate, then
 * opens HomeActivity and finishes, staying on screen for at least 1500 ms from creation. Both
 * paths, no request needed or request answered, go through proceedToHome.
 */
package com.garvetor.qbank.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.garvetor.qbank.R;
import com.garvetor.qbank.util.PermissionUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends AppCompatActivity {

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.startTime = SystemClock.elapsedRealtime();
        // Posted to the decor view, so the permission request runs on a later main-thread pass
        // after onCreate returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // When requestPermissions returns false, navigation starts at once; otherwise it
                // waits for onRequestPermissionsResult.
                if (!PermissionUtils.requestPermissions(LoadingActivity.this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                }, PERMISSION_REQUEST_CODE)) {
                    proceedToHome();
                }
            }
        });
    }

    private void proceedToHome() {
        scheduleHomeNavigation();
    }

    private void scheduleHomeNavigation() {
        final long MIN_DELAY = 1500L;
        // Remaining wait. Example: created at 10,000 ms and called at 10,400 gives 1500 − 400 =
        // 1100; called at 12,000 gives −500, which is clamped to 0.
        long delta = MIN_DELAY - (SystemClock.elapsedRealtime() - startTime);
        long delay = delta >= 0 ? delta : 0;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                // The task runs on the Timer's own thread; cancel ends that thread once its only
                // task has run.
                timer.cancel();
            }
        }, delay);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽键
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result, granted or denied and whatever the request code, proceeds to home.
        onPermissionRequestDone(requestCode);
    }

    public void onPermissionRequestDone(int requestCode) {
        proceedToHome();
    }

    public void showMessage(int requestCode, String message) {
        PermissionUtils.showPermissionRationale(LoadingActivity.this, message, null);
    }

    protected static final int PERMISSION_REQUEST_CODE = 427;
}
