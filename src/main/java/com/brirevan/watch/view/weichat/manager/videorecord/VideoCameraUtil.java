/*
 * Static helpers over the legacy android.hardware.Camera API: count cameras, find a camera id by
 * facing, and probe whether camera 0 can be opened right now by opening it and releasing it at
 * once.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

import android.hardware.Camera;

import com.brirevan.log.LogUtil;

/**
 * 录像用的摄像头检查
 */
public class VideoCameraUtil {

    private static final String TAG = "VideoCameraUtil";

    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public static boolean hasFrontFacingCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) != -1;
    }

    /**
     * Whether a camera can be opened now (it is present and no other app holds it).
     */
    public static boolean isCameraAvailable() {
        if (!hasCamera()) {
            return false;
        }
        Camera camera = null;
        try {
            // Only camera id 0 is probed; if another client holds it or it cannot be opened,
            // Camera.open throws RuntimeException, which is reported as unavailable.
            camera = Camera.open(0);
            return camera != null;
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "camera is not available:" + e);
            return false;
        } finally {
            // Releasing in finally means the probe does not keep the camera locked, whichever
            // branch returns.
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Returns the id of the first camera with the given facing, or -1 when none matches; one
     * CameraInfo object is reused for every id.
     */
    static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }
}
