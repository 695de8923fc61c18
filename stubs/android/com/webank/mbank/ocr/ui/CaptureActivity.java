// Stand-in for the WeBank OCR SDK's scan screen (com.webank.mbank.ocr.ui.CaptureActivity), which no
// registry serves: a camera preview under the card frame. It runs the project's own scanner
// (com.webank.mbank.ocr.camera.CameraManager / CardPreviewScanner) and hands its end to WbCloudOcrSDK.
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.camera.CameraManager;
import com.webank.mbank.ocr.tools.CameraScreenHelper;
import com.webank.mbank.ocr.ui.component.PreviewMaskView;

import java.lang.ref.WeakReference;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    public long startTime;
    private boolean frontSide;
    private boolean detectSuccess;
    private PreviewMaskView previewMaskView;
    private CameraManager cameraManager;
    private HandlerThread previewThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        boolean bank = WbCloudOcrSDK.getInstance().getModeType() == WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide;
        frontSide = !bank;
        CameraScreenHelper helper = CameraScreenHelper.getInstance(this);
        previewMaskView = new PreviewMaskView(this, bank
                ? helper.getBankCardFrameRect(helper.getScreenResolution())
                : helper.getIdCardFrameRect(helper.getScreenResolution()));
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(surfaceView);
        root.addView(previewMaskView);
        setContentView(root);
        previewThread = new HandlerThread("ocr-preview");
        previewThread.start();
        cameraManager = new CameraManager(new WeakReference<>(this), new CameraManager.ResultCallback() {
            @Override
            public void onResult(CameraManager.ErrorInfo resultInfo) {
                WbCloudOcrSDK.getInstance().setErrorCode(String.valueOf(resultInfo.getCode()));
                onOcrFailed(resultInfo.getMessage());
            }
        }, bank);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraManager.initCamera(holder);
        cameraManager.setPreviewHandler(new Handler(previewThread.getLooper()));
        cameraManager.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        previewThread.quit();
        super.onDestroy();
    }

    private void releaseCamera() {
        Camera camera = cameraManager.getCamera();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            cameraManager.setCamera(null);
            cameraManager.setPreviewing(false);
        }
    }

    public boolean isFrontSide() {
        return frontSide;
    }

    public void onOcrSuccess() {
        WbCloudOcrSDK.getInstance().finishOcr("success");
        finish();
    }

    public void onOcrFailed(String msg) {
        WbCloudOcrSDK.getInstance().finishOcr(msg);
        finish();
    }

    /** No tips for two seconds after a card was detected. */
    public boolean canShowTip() {
        return !detectSuccess;
    }

    public void setDetectSuccess(boolean success) {
        detectSuccess = success;
        if (success) {
            previewMaskView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detectSuccess = false;
                }
            }, 2000);
        }
    }

    public PreviewMaskView getPreviewMaskView() {
        return previewMaskView;
    }
}
