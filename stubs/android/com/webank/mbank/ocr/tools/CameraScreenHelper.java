// Stand-in for the WeBank OCR SDK's screen/camera geometry helper
// (com.webank.mbank.ocr.tools.CameraScreenHelper), which no registry serves: screen size, the chosen
// preview size, and the card frame on screen and in preview-frame coordinates.
package com.webank.mbank.ocr.tools;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class CameraScreenHelper {
    private static CameraScreenHelper instance;
    private final Point screenResolution;
    private Point previewSize;

    private CameraScreenHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static synchronized CameraScreenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CameraScreenHelper(context.getApplicationContext());
        }
        return instance;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /** The preview size in use: frames arrive in this size (landscape, as the sensor gives them). */
    public Point getCameraResolution() {
        return previewSize;
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(Point previewSize) {
        this.previewSize = previewSize;
    }

    /** The card frame on the portrait screen: 85% of its width, card-shaped (85.6 x 54 mm), centred. */
    public Rect getIdCardFrameRect(Point screen) {
        int width = screen.x * 85 / 100;
        int height = width * 540 / 856;
        int left = (screen.x - width) / 2;
        int top = (screen.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public Rect getBankCardFrameRect(Point screen) {
        return getIdCardFrameRect(screen);
    }

    public Rect getFramingRect(Point screen) {
        return getIdCardFrameRect(screen);
    }

    public Rect getAlternateFramingRect(Point screen) {
        return getBankCardFrameRect(screen);
    }

    /**
     * The on-screen card frame in preview-frame coordinates; the screen shows the frame turned by 90
     * degrees: screen x = (frameHeight - y) * scaleX, screen y = x * scaleY.
     */
    public Rect getIdCardPreviewRect(float scaleX, float scaleY) {
        Rect frame = getIdCardFrameRect(screenResolution);
        int height = getCameraResolution().y;
        return new Rect((int) (frame.top / scaleY), (int) (height - frame.right / scaleX),
                (int) (frame.bottom / scaleY), (int) (height - frame.left / scaleX));
    }

    public Rect getBankCardPreviewRect(float scaleX, float scaleY) {
        return getIdCardPreviewRect(scaleX, scaleY);
    }
}
