/*
 * Connects the shared call buttons (mute, hang up, switch camera) in a control layout to a
 * VideoCallView. A subclass inflates its own layout, passes the root to initViews, and returns
 * that root from getView. Each click goes through NoDoubleClickListener to the VideoCallView given
 * at construction.
 */
package com.brirevan.videocall.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.utils.NoDoubleClickListener;

public abstract class BaseVideoLayoutControl {

    private static final String TAG = "BaseVideoLayoutControl";

    /**
     * Package-private so that subclass click listeners, such as the interact button, can call the
     * same view.
     */
    VideoCallView videoCallView;
    private ImageView muteAudioButton;
    private TextView muteWordView;
    private ImageView hangupButton;
    private ImageView switchCameraButton;

    BaseVideoLayoutControl(VideoCallView videoCallView) {
        this.videoCallView = videoCallView;
    }

    /**
     * The layout must contain all four ids, because setClickListeners calls methods on each one
     * without a null check; the listeners are attached only here.
     */
    void initViews(View view) {
        muteAudioButton = (ImageView) view.findViewById(R.id.iv_mute_audio);
        muteWordView = (TextView) view.findViewById(R.id.tv_mute_audio);
        hangupButton = (ImageView) view.findViewById(R.id.iv_hangup_video_call);
        switchCameraButton = (ImageView) view.findViewById(R.id.iv_switch_camera);
        setClickListeners();
    }

    private void setClickListeners() {
        muteAudioButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 静音按钮");
                videoCallView.muteAudio(muteAudioButton);
                // The label is read after muteAudio returns, so it follows whatever selected state
                // that call leaves on the button: selected shows the unmute text.
                muteWordView.setText(muteAudioButton.isSelected() ? R.string.avchat_unmute : R.string.avchat_mute);
            }
        });
        hangupButton.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 挂断按钮");
                videoCallView.hangupVideoCall();
            }
        });
        switchCameraButton.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 切换摄像头按钮");
                videoCallView.switchCamera();
            }
        });
    }

    public abstract View getView();
}
