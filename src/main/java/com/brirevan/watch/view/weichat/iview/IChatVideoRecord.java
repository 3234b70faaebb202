/*
 * Contract for a video recording screen. It supplies the GLSurfaceView and a focus listener. It
 * receives cover and video save results, maximum duration updates, unsupported phone and encoder
 * failures, and camera switch outcomes.
 */
package com.brirevan.watch.view.weichat.iview;

import android.opengl.GLSurfaceView;

import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordFocusListener;

public interface IChatVideoRecord extends IView{

    GLSurfaceView getRecordView();

    void onCoverSaveSuccess(String videoPath);

    void onVideoSaveSuccess(String videoPath);

    void onVideoSaveFail(String videoPath,int duration);

    void updateRecordMaxDuration(long duration);

    void unSupportAndroidPhone();

    VideoRecordFocusListener getVideoRecordFocusListener();

    void onHardwareEncoderFail();

    void onSwitchCameraSuccess();

    void hideSwitchCameraView();

}
