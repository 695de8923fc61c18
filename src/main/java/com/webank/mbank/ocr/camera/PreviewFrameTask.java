/*
 * Carries one preview frame from onPreviewFrame to the scanner's handler and runs processFrame
 * there, using the camera resolution as the frame size; nothing runs when no camera was given.
 */
package com.webank.mbank.ocr.camera;

import android.hardware.Camera;

class PreviewFrameTask implements Runnable {
    final  CardPreviewScanner owner;
    final Camera camera;
    final byte[] frameData;

    PreviewFrameTask(CardPreviewScanner owner, Camera camera,byte[] data) {
        this.owner = owner;
        this.camera = camera;
        frameData =data;
    }

    @Override
    public void run() {
        if (camera != null) {
            owner.processFrame(frameData, owner.cameraResolution.x
                    , owner.cameraResolution.y);
        }
    }
}
