// Stand-in for the native card recogniser of the WeBank OCR SDK
// (com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative, a JNI library), which no registry serves.
// A plain stand-in of a device: it keeps the luma of the cropped frame area, takes the crop's luma
// contrast (0..1) as its sharpness, and reports a card filling the crop (corners in frame coordinates).
package com.tencent.fujikoli.recdetectdemo.Jni;

public class ScanRecNative {
    private static int left, top, right, bottom;
    private static double contrast;

    public static void nativeYUV2RGB(byte[] yuv, int width, int height, int l, int t, int r, int b) {
        left = Math.max(0, l);
        top = Math.max(0, t);
        right = Math.min(width, r);
        bottom = Math.min(height, b);
        int min = 255, max = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int luma = yuv[y * width + x] & 0xff;
                min = Math.min(min, luma);
                max = Math.max(max, luma);
            }
        }
        contrast = max < min ? 0 : (max - min) / 255.0;
    }

    public static double nativeBlurDetect() {
        return contrast;
    }

    public static void nativeBankCardDetect(int[] corners, double ratio, int mode) {
        detect(corners);
    }

    public static void nativeIDCardDetect(int[] corners, double ratio, int mode) {
        detect(corners);
    }

    private static void detect(int[] c) {
        int[] found = {left, top, right, top, right, bottom, left, bottom};
        System.arraycopy(found, 0, c, 0, 8);
    }
}
