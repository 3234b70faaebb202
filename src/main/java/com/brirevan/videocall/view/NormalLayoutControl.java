/*
 * Provides the plain control layout, which has only the shared mute, hang-up and switch-camera
 * buttons; it is inflated once in the constructor and returned by getView.
 */
package com.brirevan.videocall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brirevan.videocall.R;

public class NormalLayoutControl extends BaseVideoLayoutControl {

    private View controlView;

    NormalLayoutControl(Context context, VideoCallView videoCallView) {
        super(videoCallView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is given here; the caller adds getView's result to its own container.
        controlView = inflater.inflate(R.layout.videochat_control_normal_layout, null);
        setupViews();
    }

    @Override
    public View getView() {
        return controlView;
    }

    private void setupViews() {
        super.initViews(controlView);
    }

}
