/*
 * Callbacks the control layouts call when the user taps a call button.
 */
package com.brirevan.videocall.view;

import android.widget.ImageView;

public interface VideoCallView {

    void muteAudio(ImageView view);

    void hangupVideoCall();

    void switchCamera();

    void displayInteract();
}
