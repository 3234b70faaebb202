package com.brirevan.watch.view.weichat.camera;

import android.hardware.Camera;

/**
 * 相机的查询与打开，facing 为 Camera.CameraInfo.CAMERA_FACING_*
 */
public interface ICameraHelper {

    int getNumberOfCameras();

    Camera openCameraFacing(int facing);

    boolean hasCamera(int facing);

    void getCameraInfo(int cameraId, Camera.CameraInfo info);
}
