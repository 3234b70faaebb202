/*
 * Callbacks through which a recorder reports its lifecycle, saved file paths, camera switches,
 * readiness and errors to the screen that hosts it; getRecordView is the only member that returns
 * a value.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

import android.view.View;

/**
 * @description: 视频录制过程接口回调
 */
public interface VideoRecordListener {
    View getRecordView();

    void onRecordStarted();

    void onRecordStopped();

    void onRecordCompleted();

    // 回调保存的视频文件路径
    void onRecordVideoFileSaved(String videoPath);

    // 回调保存的视频封面文件路径
    void onRecordVideoCoverFileSaved(String videoCoverPath);

    void switchCameraSuccess();

    void onDurationTooShort();

    void onReady();

    void onRunRecordError(int errorCode);

    void onConcatVideoError(int errorCode);


}
