/*
 * Opens and sets up an Android camera for card scanning and reports failures through a single
 * callback. The constructor builds the parameter config and the preview scanner from the
 * activity's application context and the screen resolution. initCamera then opens a back-facing
 * camera if none was supplied, sets the display orientation, attaches the surface, applies
 * parameters and registers the scanner as the preview callback. startPreview is meant to follow
 * initCamera, and the previewing flag keeps it from starting preview twice. Each failure path here
 * goes through notifyError with code -11 and a message.
 */
package com.webank.mbank.ocr.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.webank.mbank.ocr.tools.CameraScreenHelper;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.normal.tools.WLogger;

import java.lang.ref.WeakReference;

/**
 * @see Camera
 */
public class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private CameraParamsConfig configParams;
    private CardPreviewScanner previewCallback;
    private boolean previewing = false;
    private Point screenResolution;
    /**
     * A single ErrorInfo is reused for every reported error; each notifyError call overwrites its
     * code and message before the callback receives it.
     */
    private ErrorInfo resultInfo;
    private Context context;
    private ResultCallback callback;

    /**
     * The weak reference is read at once, so the activity must still be alive when this runs;
     * alternate is passed unchanged to the parameter config, where it picks the alternate framing
     * rectangle, and to the preview scanner.
     */
    public CameraManager(WeakReference<CaptureActivity> activity, ResultCallback callback, boolean alternate) {
        WLogger.d(TAG, "CameraManager: ");
        this.context = activity.get().getApplicationContext();
        screenResolution = CameraScreenHelper.getInstance(context).getScreenResolution();
        configParams = new CameraParamsConfig(context, screenResolution, alternate);
        previewCallback = new CardPreviewScanner(activity, alternate);
        resultInfo = new ErrorInfo();
        this.callback = callback;
    }

    /**
     * Maps a Surface rotation constant to degrees; ROTATION_0 and any other value not listed give
     * 0.
     */
    private static int orientationToDegrees(int value) {
        int degrees = 0;
        switch (value) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * The callback may be null, and then the error is only stored in resultInfo.
     */
    private void notifyError(int code, String message) {
        resultInfo.setCode(code);
        resultInfo.setMessage(message);
        if (callback != null) {
            callback.onResult(resultInfo);
        }
    }

    /**
     * 开启相机
     *
     * @param cameraId camera index; out of range selects the first back-facing camera
     * @return the opened camera, or null if none
     */
    private Camera openCamera(int cameraId) {
        Camera camera = null;
        // cameraInfo is replaced on every call and filled by whichever branch opens a camera, so
        // setCameraDisplayOrientation reads the info of the camera actually opened.
        cameraInfo = new Camera.CameraInfo();
        final int numCameras = Camera.getNumberOfCameras();
        if (numCameras <= 0) {
            return camera;
        }
        // With exactly one camera, index 0 is opened whatever cameraId is, even if it faces front.
        if (1 == numCameras) {
            camera = Camera.open(0);
            Camera.getCameraInfo(0, cameraInfo);
        } else if (cameraId < 0 || cameraId >= numCameras) {
            // Scans in index order and opens the first back-facing camera; if none faces back,
            // null is returned and cameraInfo holds the last camera's data.
            for (int i = 0; i < numCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(i);
                    Camera.getCameraInfo(i, cameraInfo);
                    WLogger.i(TAG, "打开相机成功");
                    return camera;
                }
            }
        } else {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
        }
        return camera;
    }

    /**
     * 根据屏幕显示方向,设置照相机显示内容的放置方向
     */
    private void setCameraDisplayOrientation() {
        int result;
        int degrees;
        int orientation = cameraInfo.orientation;
        degrees = orientationToDegrees(getDisplay(context).getOrientation());

        // Front cameras are mirrored, so the sum is negated: orientation 270 with display rotation
        // 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90. For a back camera,
        // orientation 90 with display rotation 90 gives (90 - 90 + 360) % 360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (orientation - degrees + 360) % 360;
        }
        WLogger.d(TAG, "camera.setDisplayOrientation(result) " + result);
        camera.setDisplayOrientation(result);
    }

    /**
     * 获取相机详细参数
     */
    public CameraParamsConfig getConfigParams() {
        return configParams;
    }

    /**
     * 直接传递相机
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * 设置预览的处理者handler
     *
     * <p>必须在setCamera后</p>
     */
    public void setPreviewHandler(Handler previewHandler) {
        // If no camera is set yet, the handler is not passed to the scanner at all.
        if (this.camera != null) {
            previewCallback.setHandler(previewHandler);
        }
    }


    /**
     * 初始化相机
     */
    public void initCamera(SurfaceHolder holder) {
        // The local copy lets the catch block release whichever camera was open when the failure
        // happened.
        Camera localCamera = this.camera;
        try {
            // Setup runs only when no camera was supplied through setCamera; a supplied camera
            // gets no orientation, surface, parameters or preview callback from this method.
            if (localCamera == null) {
                // -1 is out of range, so openCamera picks the first back-facing camera when there
                // are several.
                camera = openCamera(-1);
                localCamera = this.camera;
                if (localCamera == null) {
                    notifyError(-11, "Open Camera error:camera is null ");
                    return;
                }
                // Orientation and the preview surface are set before parameters and the preview
                // callback, all before startPreview is called.
                setCameraDisplayOrientation();
                camera.setPreviewDisplay(holder);
                Camera.Parameters params;
                // A parameters failure is reported with its own message and ends setup before
                // configure runs.
                try {
                    params = camera.getParameters();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    notifyError(-11, "get Camera.Parameters error:parameters is null ");
                    return;
                }
                configParams.configure(params, camera);
                camera.setPreviewCallback(previewCallback);
                WLogger.d(TAG, "setDesiredCameraParameters");
            }
        } catch (Exception exception) {
            // Any exception thrown during opening or setup releases the camera and clears the
            // field, so a later initCamera call opens a fresh one; errors from release are only
            // printed.
            if (localCamera != null) {
                try {
                    localCamera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    camera = null;
                }
            }
            notifyError(-11, "Open Camera error: " + exception.toString());
            exception.printStackTrace();

        }
    }

    /**
     * 设置相机预览状态
     */
    public void setPreviewing(boolean previewState) {
        // Only this setter clears the flag, so after preview stops the caller must set it to false
        // for startPreview to run again.
        this.previewing = previewState;
    }

    /**
     * 相机状态是否正在预览
     */
    public boolean isPreviewing() {
        return previewing;
    }

    public CardPreviewScanner getPreviewCallback() {
        return previewCallback;
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        WLogger.d(TAG, "startPreview ---------");
        // Repeated calls do nothing while previewing; the flag becomes true only when
        // camera.startPreview returns without throwing.
        if (camera != null && !previewing) {
            try {
                camera.startPreview();
                previewing = true;
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(-11, "Start preview error: " + e.toString());
            }
        }
    }

    /**
     * Torch mode keeps the flash lit continuously; parameters are read fresh so other settings are
     * kept, and a failure is only logged.
     */
    public void turnOnFlash() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                WLogger.w(TAG, "Could not set flash mode: " + e);
            }
        }
    }

    /**
     * Same read-modify-write as turnOnFlash, with the flash mode set to off.
     */
    public void turnOffFlash() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                WLogger.w(TAG, "Could not set flash mode: " + e);
            }
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 相应结果回调借口
     */
    public interface ResultCallback {
        /**
         * 回调结果
         */
        void onResult(ErrorInfo resultInfo);
    }

    /**
     * An inner, non-static class, so each instance belongs to a CameraManager; code stays 0 and
     * message null until an error is recorded.
     */
    public class ErrorInfo {
        private int code = 0;
        private String message = null;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
