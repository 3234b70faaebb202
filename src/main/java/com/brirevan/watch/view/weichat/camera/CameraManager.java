/*
 * Wraps an ICameraHelper and holds at most one open Camera at a time. openCamera always releases
 * the current camera before it opens another, so switching sides is just a second openCamera call.
 * release stops the preview, frees the camera and clears the field. init only reads and logs the
 * camera count. getPictureRotation scans the camera ids and returns the orientation of the first
 * camera with the given facing.
 */
package com.brirevan.watch.view.weichat.camera;

import android.content.Context;
import android.hardware.Camera;

import com.brirevan.log.LogUtil;

/**
 * 拍照界面的相机：打开指定朝向的摄像头，切换前后摄像头，释放
 */
public class CameraManager {

    private static final String TAG = "CameraManager";

    private final Context context;
    private final ICameraHelper cameraHelper = new CameraHelperGbImpl();
    private Camera camera;
    private int cameraCount;

    public CameraManager(Context context) {
        // Keeps the application context instead of the one passed in, so holding this manager does
        // not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public void init() {
        cameraCount = cameraHelper.getNumberOfCameras();
        LogUtil.d(TAG, "camera count:" + cameraCount);
    }

    /**
     * Switching needs both a front and a back camera.
     */
    public boolean canSwitchCamera() {
        return cameraHelper.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)
                && cameraHelper.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean hasCamera(int facing) {
        return cameraHelper.hasCamera(facing);
    }

    /**
     * Opens the camera facing this way, releasing the one opened before; null when there is none
     * or it cannot be opened.
     */
    public Camera openCamera(int facing) {
        release();
        if (!cameraHelper.hasCamera(facing)) {
            return null;
        }
        try {
            camera = cameraHelper.openCameraFacing(facing);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, e);
            camera = null;
        }
        return camera;
    }

    /**
     * Degrees the picture of the camera facing this way must turn to stand upright.
     */
    public int getPictureRotation(int facing) {
        for (int id = 0; id < cameraHelper.getNumberOfCameras(); id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            cameraHelper.getCameraInfo(id, info);
            if (info.facing == facing) {
                return info.orientation;
            }
        }
        // 0 when no camera has this facing, which means no turn.
        return 0;
    }

    public void release() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, e);
            }
            // Cleared even when stopping or releasing threw, so a later openCamera does not
            // release the same camera twice.
            camera = null;
        }
    }
}
