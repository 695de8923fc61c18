/*
 * Chooses a camera preview size and applies the preview size, NV21 format, focus mode and a focus
 * and metering area to an open camera. configure is the entry point: it takes the preview size
 * cached in the shared CameraScreenHelper or, on first use, picks one from the supported sizes and
 * caches it, then calls applyParameters. The focus area comes from the framing rectangle chosen in
 * the constructor, converted into the camera's [-1000,1000] coordinates. isFocusContinuous reports
 * whether a continuous focus mode was set, so it means something only after applyParameters has
 * run.
 */
package com.webank.mbank.ocr.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.tools.CameraScreenHelper;
import com.webank.normal.tools.WLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 相机参数类
 */

public class CameraParamsConfig {
    private static final String TAG = CameraParamsConfig.class.getSimpleName();
    private Point screenSize;
    /**
     * A framing rectangle in screen coordinates; with screenSize it is the only input to
     * getFocusArea.
     */
    private Rect focusRect;
    private final Context context;
    private CameraScreenHelper screenHelper;
    /**
     * Set to true only in applyParameters when a continuous focus mode is chosen; it is never
     * reset to false.
     */
    private boolean focusContinuous = false;
    private Point previewSize;

    public CameraParamsConfig(Context context, Point screenSize, boolean alternate) {
        this.context = context;
        this.screenSize = screenSize;
        screenHelper = CameraScreenHelper.getInstance(this.context);
        if (alternate) {
            focusRect = screenHelper.getAlternateFramingRect(screenSize);
        } else {
            focusRect = screenHelper.getFramingRect(screenSize);
        }
    }

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /**
     * request 请求预览大小
     */
    private static Point chooseBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        // The camera's current preview size, used as the fallback when no supported size
        // qualifies.
        Camera.Size previewSizeW = parameters.getPreviewSize();
        WLogger.d(TAG, "camera default resolution " + previewSizeW.width + "x" + previewSizeW.height);

        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes != null) {
            List<Camera.Size> newSizeList = new ArrayList<Camera.Size>(rawSupportedSizes);
            // Sorting largest area first means that, after filtering, index 0 is the largest
            // suitable size.
            Collections.sort(newSizeList, new SizeAreaComparator());
            // The screen ratio is x/y while a camera size is compared as height/width, since the
            // axes are swapped; a 1080x1920 screen gives 0.5625, and a 1920x1080 size gives
            // 1080/1920 = 0.5625, a difference of 0, so it is kept.
            double screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
            Iterator<Camera.Size> it = newSizeList.iterator();
            while (it.hasNext()) {
                Camera.Size supportedPreviewSize = it.next();
                int realWidth = supportedPreviewSize.width;
                int realHeight = supportedPreviewSize.height;
                if (realWidth * realHeight < 153600) { // 153600  320 * 480
                    it.remove();
                    continue;
                }
                double aspectRatio = (double) realHeight / (double) realWidth;
                if (Math.abs(aspectRatio - screenAspectRatio) > 0.15) { // 480 / 320  -> 1.5 - 0.66 = 0.84 > 0.15
                    it.remove();
                    continue;
                }
                // A size that matches the screen with swapped axes, such as 1920x1080 on a
                // 1080x1920 screen, is returned at once.
                if ((realHeight == screenResolution.x && realWidth == screenResolution.y)) {
                    Point exactPoint = new Point(realWidth, realHeight);
                    WLogger.d(TAG, "found preview resolution exactly matching screen resolutions: " + exactPoint);
                    return exactPoint;
                }
            }
            // With no exact match, the largest remaining size wins.
            if (!newSizeList.isEmpty()) {
                Camera.Size expectPreview = newSizeList.get(0);
                Point largestPreview = new Point(expectPreview.width, expectPreview.height);
                WLogger.d(TAG, "using largest suitable preview resolution: " + largestPreview);
                return largestPreview;
            } else if (newSizeList.isEmpty()) {
                // 添加一个默认的
                for (Camera.Size size : rawSupportedSizes) {
                    if (size.width == 640 && size.height == 480) {
                        return new Point(size.width, size.height);
                    }
                }
            }

            Point defaultPreview = new Point(previewSizeW.width, previewSizeW.height);
            WLogger.i(TAG, "No suitable preview resolutions, using default: " + defaultPreview);
            return defaultPreview;
        }

        // A null list of supported sizes also falls back to the camera's default size.
        WLogger.w(TAG, "Device returned no supported preview sizes; using default");
        Point defaultExpectPreview = new Point(previewSizeW.width, previewSizeW.height);
        return defaultExpectPreview;
    }


    /**
     * 初始化相机参数配置
     */
    void configure(Camera.Parameters parameters, Camera camera) {
        //get screen resolution
        Point screenResolution = screenSize;

        //get cached camera preview size
        if (screenHelper.getPreviewSize() == null) {
            // The size is computed once and cached in the shared helper, so later configure calls
            // reuse it without checking the parameters again.
            previewSize = chooseBestPreviewSize(parameters, screenResolution);
            screenHelper.setPreviewSize(previewSize);
        } else {
            previewSize = screenHelper.getPreviewSize();
        }

        applyParameters(parameters, camera);
    }


    /**
     * 是否自动聚焦
     */
    public boolean isFocusContinuous() {
        return focusContinuous;
    }

    /**
     * get 取景范围
     *
     * @return camera coordinate system [-1000,1000]
     */
    public Rect getFocusArea() {
        // The axes are swapped: screen top and height map to camera x, screen left and width to
        // camera y. For a 1080x1920 screen and a focusRect of (90,480)-(990,1080): left =
        // 480*2000/1920-1000 = -500, top = 90*2000/1080-1000 = -834, right = -500+600*2000/1920 =
        // 125, bottom = -834+900*2000/1080 = 832.
        int left = focusRect.top * 2000 / screenSize.y - 1000;
        int top = focusRect.left * 2000 / screenSize.x - 1000;
        int right = left + focusRect.height() * 2000 / screenSize.y;
        int bottom = top + focusRect.width() * 2000 / screenSize.x;
        return new Rect(left, top, right, bottom);
    }


    /**
     * 设置相机参数
     *
     * @see Camera
     */
    void applyParameters(Camera.Parameters parameters, Camera camera) {
        /*
           配置相机
         */

        try {
            WLogger.d(TAG, "Setting preview size: " + previewSize);

            // previewSize must already be set by configure; otherwise it is null here.
            parameters.setPreviewSize(previewSize.x, previewSize.y);
            parameters.setPreviewFormat(ImageFormat.NV21);
            // detect the gioneeAccount
            if (hasGioneeAccountActivity() || WbCloudOcrSDK.getInstance().isShoudAutoFocus()) {
                WLogger.d(TAG, "FOCUS_MODE_AUTOFUCUS" + WbCloudOcrSDK.getInstance().isShoudAutoFocus());
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// 自动聚焦一次
            } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);   // 自动聚焦
                focusContinuous = true;
                WLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_VIDEO");
            } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);   // 自动聚焦
                focusContinuous = true;
                WLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_PICTURE");
            } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// 自动聚焦一次
                WLogger.d(TAG, "FOCUS_MODE_AUTO");
            } else {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);// 设置为固定焦点
                WLogger.d(TAG, "FOCUS_MODE_FIXED");
            }

            // 设置自动聚焦的区域
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusList = new ArrayList<Camera.Area>();
                Rect rect = getFocusArea();
                // A single area covers the framing rectangle, with weight 1000, the highest
                // allowed.
                Camera.Area focusArea = new Camera.Area(rect, 1000);
                focusList.add(focusArea);
                // Metering uses the same list, so exposure follows the framing area.
                parameters.setFocusAreas(focusList);
                if (parameters.getMaxNumMeteringAreas() > 0) { // check that metering areas are also supported
                    parameters.setMeteringAreas(focusList);
                }
            }
            // All parameters are written in one setParameters call; any exception in this block is
            // only printed.
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the package manager resolves at least one activity for this explicit
     * component name under MATCH_DEFAULT_ONLY.
     */
    public boolean hasGioneeAccountActivity() {
        Intent accountIntent = new Intent();
        accountIntent.setClassName("com.gionee.account",
                "com.gionee.account.activity.LoginActivity");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(accountIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
