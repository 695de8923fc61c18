// Stand-in for the WeBank OCR SDK's geometry helper (com.webank.mbank.ocr.tools.GeometryUtils), which
// no registry serves.
package com.webank.mbank.ocr.tools;

import android.graphics.Point;

public class GeometryUtils {
    public static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
