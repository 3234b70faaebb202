/*
 * Adapts a NetEase NRtcEx engine and an optional CameraCapturer to the BaseVideoUtil contract.
 * configure writes a fixed set of video and audio-gain parameters into the engine. Profile changes
 * read the engine's current parameters, change only the video quality, and write them back. Camera
 * controls (switch, zoom, flash) go to the capturer, while preview, muting, speaker and recording
 * go to the engine. The capturer must be supplied through a constructor or setCameraCapturer
 * before any camera control is used.
 */
package com.brirevan.videochat.video;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.sdk.NRtcParameters;
import com.netease.nrtc.sdk.video.CameraCapturer;
import com.netease.nrtc.sdk.video.TextureViewRender;
import com.netease.nrtc.video.render.IVideoRender;
import com.brirevan.log.LogUtil;
import com.brirevan.videochat.NetEaseVCManager;

public class NetEaseVideoUtil extends BaseVideoUtil {

    private static final String TAG = NetEaseVCManager.class.getSimpleName();

    protected boolean enabled = false;

    private NRtcEx engine;
    /**
     * Null when the two-argument constructor is used; switchCamera, setZoom, getCurrentZoom,
     * getMaxZoom and setFlash call it without a null check.
     */
    private CameraCapturer cameraCapturer;
    private PercentFrameLayout localLayout;
    private PercentFrameLayout remoteLayout;

    private Context context;

    public NetEaseVideoUtil(Context context, NRtcEx engine, CameraCapturer cameraCapturer, boolean enabled) {
        this.context = context;
        this.engine = engine;
        this.cameraCapturer = cameraCapturer;
        this.enabled = enabled;
    }

    public NetEaseVideoUtil(Context context, NRtcEx engine, CameraCapturer cameraCapturer) {
        this(context, engine, cameraCapturer, false);
    }

    public NetEaseVideoUtil(Context context, NRtcEx engine) {
        this(context, engine, null, false);
    }

    @Override
    public void configure(Context context, int uid, int profile) {
        // Applies fixed video settings: frame rate 10, quality 1, frame filter off, and crop ratio
        // 6, with the encoder and decoder both in media_codec_auto mode.
        engine.setParameter(NRtcParameters.KEY_DEVICE_FIXED_ROTATION,0);
        engine.setParameter(NRtcParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto");
        engine.setParameter(NRtcParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto");
        engine.setParameter(NRtcParameters.KEY_VIDEO_FRAME_RATE, 10);
        engine.setParameter(NRtcParameters.KEY_VIDEO_QUALITY, 1);
        engine.setParameter(NRtcParameters.KEY_VIDEO_FRAME_FILTER, false);
        engine.setParameter(NRtcParameters.KEY_VIDEO_FIXED_CROP_RATIO, 6);

        engine.setParameter(NRtcParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL, "audio_effect_mode_sdk_builtin_priority");
        engine.setParameter(NRtcParameters.KEY_AUDIO_REPORT_SPEAKER, Boolean.TRUE);
        // These AGC keys have no ready-made constant, so typed keys are created from their string
        // names. The Integer or Boolean type has to match the value passed to setParameter.
        NRtcParameters.Key<Integer> gainKey = NRtcParameters.Key.createSpecializedKey("key_audio_effect_agc_compression_gain_db");
        engine.setParameter(gainKey, 12);
        NRtcParameters.Key<Integer> levelKey = NRtcParameters.Key.createSpecializedKey("key_audio_effect_agc_target_level_dbfs");
        engine.setParameter(levelKey, 4);

        NRtcParameters.Key<Integer> adaptiveKey = NRtcParameters.Key.createSpecializedKey("key_audio_effect_agc_mode");
        engine.setParameter(adaptiveKey, 2);
        NRtcParameters.Key<Boolean> limiterKey = NRtcParameters.Key.createSpecializedKey("key_audio_effect_agc_limiter_enabled");
        engine.setParameter(limiterKey, Boolean.FALSE);
        LogUtil.d(TAG, "setDefaultParam: 1015 version");

    }

    @Override
    public void setLowVideoProfile() {
        // Low maps to quality 1 and high to quality 0, the same keys configure sets.
        setVideoProfile(1, false);
    }

    @Override
    public void setHighVideoProfile() {
        setVideoProfile(0, false);
    }

    @Override
    public void setVideoProfile(int quality, boolean swapWidthAndHeight) {
        // Fetches the engine's current parameter set into a new object so that only
        // KEY_VIDEO_QUALITY changes when it is written back.
        NRtcParameters params = new NRtcParameters();
        NRtcParameters para = engine.getParameters(params);
        para.setInteger(NRtcParameters.KEY_VIDEO_QUALITY, quality);
        engine.setParameters(para);
    }

    /**
     * @param capturer the camera capturer
     * @description Set the camera collection data source and hand it to the engine.
     */
    public void setCameraCapturer(CameraCapturer capturer) {
        this.cameraCapturer = capturer;
        // Stores the capturer for the camera controls and also registers it with the engine as the
        // video source. Both must happen for capture and camera control to agree.
        this.engine.setupVideoCapturer(capturer);
    }

    public CameraCapturer getCameraCapturer() {
        return this.cameraCapturer;
    }

    public void setQualityStrategy(int qualityStrategy) {
        this.engine.setVideoQualityStrategy(qualityStrategy);
    }

    public void setLocalRenderer(IVideoRender renderer, int userId) {
        this.engine.setupLocalVideoRenderer(renderer, userId, false);
    }

    public void setRemoteRenderer(IVideoRender renderer, int userId) {

    }

    @Override
    public void setupLocalVideo(SurfaceView surfaceView, int userId) {

    }

    @Override
    public void setupRemoteVideo(SurfaceView surfaceView, int userId) {

    }

    @Override
    public VideoCanvasModule buildLocalCanvas(SurfaceView surfaceView, int userId) {
        // Both canvas kinds use RENDER_MODE_FIT, whereas the Agora wrapper uses
        // RENDER_MODE_HIDDEN.
        return buildCanvas(surfaceView, VideoCanvasModule.RENDER_MODE_FIT, userId);
    }

    @Override
    public VideoCanvasModule buildRemoteCanvas(SurfaceView surfaceView, int userId) {
        return buildCanvas(surfaceView, VideoCanvasModule.RENDER_MODE_FIT, userId);
    }

    @Override
    public VideoCanvasModule buildCanvas(SurfaceView surfaceView, int renderMode, int userId) {
        return new VideoCanvasModule(surfaceView, renderMode, userId);
    }


    @Override
    public void setCameraFocusPosition(float x, float y) {

    }

    @Override
    public void setAutoFocusFaceMode(boolean enabled) {

    }

    @Override
    public int enableVideo() {
        return engine.enableVideo();
    }

    @Override
    public int disableVideo() {
        return engine.disableVideo();
    }

    /**
     * start local recorder
     */
    @Override
    public int startAVRecording(long roomId) {
        // The room id is passed straight to the engine, and its result code is returned.
        return this.engine.startAVRecording(roomId);
    }

    /**
     * stop local recorder
     */
    @Override
    public int stopAVRecording(long roomId) {
        return this.engine.stopAVRecording(roomId);
    }

    public IVideoRender createRenderView(Context context) {
        IVideoRender renderView = new TextureViewRender(context);
        TextureViewRender textureViewRender = (TextureViewRender) renderView;
        // -1 in both dimensions is ViewGroup.LayoutParams.MATCH_PARENT, so the render view fills
        // its parent.
        textureViewRender.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return renderView;
    }

    @Override
    public int startVideoPreview() {
        return this.engine.startVideoPreview();
    }

    @Override
    public int stopVideoPreview() {
        return this.engine.stopVideoPreview();
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        return this.engine.muteLocalVideoStream(muted);
    }

    /**
     * @param owerid 静音的帐户
     * @param muted true or false
     */
    @Override
    public int muteRemoteVideoStream(int owerid, boolean muted) {
        return this.engine.muteRemoteVideoStream(owerid, muted);
    }

    @Override
    public int switchCamera() {
        // The capturer's result is logged and then returned unchanged.
        int result = this.cameraCapturer.switchCamera();
        LogUtil.d(TAG, "switchCamera() ---> result = " + result);
        return result;
    }

    @Override
    public boolean hasMultipleCameras() {
        // A static check on CameraCapturer, so it works even before any capturer is set.
        return CameraCapturer.hasMultipleCameras();
    }

    /**
     * @param zoom a higher this value can increase the multiplication factor
     * @description set the camera zoom factor
     */
    @Override
    public void setZoom(float zoom) {
        // The cast truncates toward zero, so 2.7 becomes zoom 2.
        this.cameraCapturer.setZoom((int) zoom);
    }

    /**
     * @description Get the current camera zoom factor
     * @return The current camera zoom factor
     */
    @Override
    public float getCurrentZoom() {
        return cameraCapturer.getCurrentZoom();
    }

    /**
     * @description get the maximum camera zoom factor
     */
    @Override
    public float getMaxZoom() {
        return this.cameraCapturer.getMaxZoom();
    }

    /**
     * Passes isChecked to the capturer, turning the flash on or off.
     */
    @Override
    public int setFlash(boolean isChecked) {
        return this.cameraCapturer.setFlash(isChecked);
    }

    @Override
    public int setSpeaker(boolean on) {
        // Routing goes to the engine rather than to the capturer.
        return engine.setSpeaker(on);
    }

    /**
     * 静音 true or false
     */
    @Override
    public int muteLocalAudioStream(boolean muted) {
        return this.engine.muteLocalAudioStream(muted);
    }

    /**
     * 静音某人
     *
     * @param userId 用户
     * @param muted  true or false
     */
    @Override
    public int muteRemoteAudioStream(int userId, boolean muted) {
        return this.engine.muteRemoteAudioStream(userId, muted);
    }

}
