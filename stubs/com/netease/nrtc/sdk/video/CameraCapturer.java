/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk.video;

import android.hardware.Camera;

/**
 * Camera source for the local video. No camera is opened on a JVM: switching needs a second camera,
 * zoom has no steps and there is no flash.
 */
public class CameraCapturer {

    private int cameraIndex;
    private int zoom;

    CameraCapturer() {
    }

    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * @return 0 on success, -1 when there is no other camera
     */
    public synchronized int switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return -1;
        }
        cameraIndex = (cameraIndex + 1) % count;
        return 0;
    }

    /**
     * Without an open camera the maximum zoom is 0.
     */
    public int getMaxZoom() {
        return 0;
    }

    public synchronized int getCurrentZoom() {
        return zoom;
    }

    public synchronized void setZoom(int value) {
        zoom = Math.max(0, Math.min(value, getMaxZoom()));
    }

    /**
     * @return -1: the camera has no flash
     */
    public int setFlash(boolean on) {
        return -1;
    }
}
