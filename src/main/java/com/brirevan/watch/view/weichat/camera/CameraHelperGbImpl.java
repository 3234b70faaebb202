/*
 * Finds and opens cameras by facing through the android.hardware.Camera API from API level 9. Each
 * facing lookup scans camera ids in order and stops at the first match, so hasCamera and
 * openCameraFacing both depend on that scan.
 */
package com.brirevan.watch.view.weichat.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;

/**
 * 调用gb以及以上版本的api
 *
 */
@TargetApi(9)
public class CameraHelperGbImpl implements ICameraHelper {

    @Override
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCameraFacing(int facing) {
        return Camera.open(findCameraIdFacing(facing));
    }

    @Override
    public boolean hasCamera(int facing) {
        // A facing with no matching camera yields -1 from the scan, which makes this false.
        return findCameraIdFacing(facing) != -1;
    }

    @Override
    public void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        Camera.getCameraInfo(cameraId, info);
    }

    /**
     * 返回第一个指定朝向的摄像头id，没有则返回-1
     */
    private int findCameraIdFacing(int frontOrBack) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // CameraInfo is reused and refilled on each pass instead of being allocated per id.
        for (int id = 0; id < numberOfCameras; id++) {
            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == frontOrBack) {
                return id;
            }
        }
        return -1;
    }
}
