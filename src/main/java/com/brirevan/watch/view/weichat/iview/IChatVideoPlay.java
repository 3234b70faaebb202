/*
 * Contract for a chat video player view: it supplies its views and message id and receives
 * prepare, progress, completion and load failure callbacks.
 */
package com.brirevan.watch.view.weichat.iview;

import android.view.View;

public interface IChatVideoPlay extends IView{


    View getPlayView();

    View getVideoCaptureView();

    String getMsgId();

    void onPreparedSuccess(int totalTime);

    void showCapture(int position);

    void onVideoCompletion();

    void showLoadVideoIsDelete();

    void showLoadVideoFail(String videoUrl);

    void onVideoStart();

    void onAllCacheSaveToLocal();

    void onVideoPlaying(int position,int totalTime);

}
