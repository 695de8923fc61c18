/*
 * Orders camera sizes by pixel area, largest first, for chooseBestPreviewSize.
 */
package com.webank.mbank.ocr.camera;

import android.hardware.Camera;

import java.util.Comparator;

final class SizeAreaComparator implements Comparator<Object> {
    public int compareArea(Camera.Size lhs, Camera.Size rhs) {
        int thisArea = lhs.height * lhs.width;
        int otherArea = rhs.height * rhs.width;
        // Returns -1 when lhs is larger, so a sort runs in descending order; compare casts both
        // arguments to Camera.Size.
        return otherArea < thisArea ? -1 : otherArea > thisArea ? 1 : 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareArea((Camera.Size) o1, (Camera.Size) o2);
    }
}
