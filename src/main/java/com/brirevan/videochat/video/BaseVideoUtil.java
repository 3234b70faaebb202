/*
 * Abstract contract shared by the Agora and NetEase wrappers, covering video profile, canvas
 * setup, preview, muting, camera controls, speaker routing and local recording. Most int results
 * are the engine's result codes, passed back unchanged.
 */
package com.brirevan.videochat.video;

import android.content.Context;
import android.view.SurfaceView;

public abstract class BaseVideoUtil {

    public abstract void configure(Context context, int uid, int profile);

    public abstract void setLowVideoProfile();

    public abstract void setHighVideoProfile();

    /**
     * Each implementation interprets profile in its own terms: Agora forwards it as its own
     * profile value, and NetEase uses it as a video quality level.
     */
    public abstract void setVideoProfile(int profile, boolean swapWidthAndHeight);

    public abstract void setupLocalVideo(SurfaceView view, int uid);

    public abstract void setupRemoteVideo(SurfaceView view, int uid);

    public abstract VideoCanvasModule buildLocalCanvas(SurfaceView surfaceView, int uid);

    public abstract VideoCanvasModule buildRemoteCanvas(SurfaceView surfaceView, int uid);

    /**
     * buildLocalCanvas and buildRemoteCanvas in both implementations delegate here with their own
     * fixed render mode.
     */
    public abstract VideoCanvasModule buildCanvas(SurfaceView surfaceView, int renderMode, int uid);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int startVideoPreview();

    public abstract int stopVideoPreview();

    public abstract int muteLocalVideoStream(boolean muted);

    public abstract int muteRemoteVideoStream(int uid, boolean muted);

    public abstract int switchCamera();

    public abstract boolean hasMultipleCameras();

    /**
     * @param flag true or false
     * @return result code, -1 if the device does not support it
     */
    public abstract int setFlash(boolean flag);

    public abstract float getCurrentZoom();

    /**
     * Implementations may return a fixed value such as -1000.0F when the device cannot zoom.
     */
    public abstract float getMaxZoom();

    public abstract void setCameraFocusPosition(float x, float y);

    public abstract void setAutoFocusFaceMode(boolean enabled);

    public abstract void setZoom(float zoom);

    /**
     * @param flag true is the speaker; false earpiece
     * @return result code
     */
    public abstract int setSpeaker(boolean flag);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteRemoteAudioStream(int uid, boolean muted);

    /**
     * The long argument is used as a room id by both implementations.
     */
    public abstract int startAVRecording(long uid);

    public abstract int stopAVRecording(long uid);
}
