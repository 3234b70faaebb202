/*
 * Runs a one-to-one video call on the NetEase NRtc SDK behind the BaseVCManager interface, as a
 * lazily created singleton. initialize() stores the call settings and builds the engine, the
 * channel, video and voice helpers, enables video, joins the channel and shows the local preview.
 * The SDK then reports events through the NRtcCallbackEx methods, which forward them to the
 * BaseRtcCallBack and move render views between the local and remote layouts. renderMap links each
 * user id to its render view, and each view's tag holds the layout it was added to. Leaving the
 * channel leads to onLeftChannel, which disposes the engine and EGL context and clears the views.
 */
package com.brirevan.videochat;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RelativeLayout;

import com.netease.nrtc.sdk.NRtc;
import com.netease.nrtc.sdk.NRtcCallbackEx;
import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.EglContextWrapper;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.sdk.video.CameraCapturer;
import com.netease.nrtc.sdk.video.TextureViewRender;
import com.netease.nrtc.sdk.video.VideoCapturerFactory;
import com.netease.nrtc.video.render.IVideoRender;
import com.brirevan.log.LogUtil;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.callback.BaseRtcStats;
import com.brirevan.videochat.channel.BaseChannelUtil;
import com.brirevan.videochat.channel.NetEaseChannelUtil;
import com.brirevan.videochat.lib.R;
import com.brirevan.videochat.video.AudioSource;
import com.brirevan.videochat.video.BaseVideoUtil;
import com.brirevan.videochat.video.NetEaseVideoUtil;
import com.brirevan.videochat.voice.NetEaseVoiceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NetEaseVCManager extends BaseVCManager implements NRtcCallbackEx {
    /**
     * volatile is needed for the double-checked locking in getInstance(), so no thread sees a
     * partly built instance.
     */
    private static volatile NetEaseVCManager sharedInstance;
    private static final String TAG = "NetEaseVCManager";
    private Context context;
    private int  uid;
    /**
     * Id of the current remote user, or 0 when nobody is connected; switchRender() treats 0 as
     * meaning the remote user has left.
     */
    private long remoteUid;
    private String token;
    private  String channelName;
    private String logPath;
    private String extraInfo;
    /**
     * Set only by setupVideo(); leaveChannel(), onCallEstablished() and onUserJoined() do their
     * preview and layout work only when it is true.
     */
    private boolean videoEnabled;
    /**
     * False from the constructor; when true, the layout steps in onCallEstablished(),
     * onUserJoined() and onUserLeft() are skipped.
     */
    private boolean renderDisabled;
    private boolean unusedFlag;
    private boolean mutedFlag;

    private BaseRtcCallBack rtcCallback;
    private NRtcEx rtcEngine;
    private NetEaseChannelUtil channelUtil;
    private NetEaseVideoUtil videoUtil;
    private NetEaseVoiceUtil voiceUtil;
    private RelativeLayout localLayout;
    private RelativeLayout remoteLayout;
    /**
     * Shared EGL context created in createRtc() and released in releaseRtc().
     */
    EglContextWrapper eglContextWrapper;
    protected CameraCapturer cameraCapturer;
    private AudioSource audioSource;
    private int videoWidth;
    private int videoHeight;
    /**
     * Scaling mode passed when a remote renderer is bound in onUserJoined(); the constructor sets
     * it to 0.
     */
    private int renderMode;
    private long renderStartTime;
    /**
     * Keys are user ids cast to int, so a long id keeps only its low 32 bits, for example
     * 4294967297L becomes key 1.
     */
    private Map<Integer, IVideoRender> renderMap = new HashMap<>();

    private NetEaseVCManager(){
        extraInfo = "";
        renderMode = 0;
        renderDisabled = false;
        unusedFlag = false;
        mutedFlag = false;
    }

    public static NetEaseVCManager getInstance(){
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if(sharedInstance == null){
            synchronized (NetEaseVCManager.class){
                if(sharedInstance == null){
                    sharedInstance = new NetEaseVCManager();
                }
            }
        }
        return sharedInstance;
    }


    @Override
    public void initialize(Context packageContext, String channel, RelativeLayout mLocalLayout, RelativeLayout mRemoteLayout, int localUid, String mToken, String logDirPath, int width, int height, String extra, BaseRtcCallBack uiCallback) {
        this.context = packageContext;
        this.localLayout = mLocalLayout;
        this.remoteLayout = mRemoteLayout;
        this.uid = localUid;
        this.token = mToken;
        this.channelName = channel;
        this.logPath = logDirPath;
        this.rtcCallback  = uiCallback;
        this.videoWidth = width;
        this.videoHeight = height;
        createRtc();
    }

    @Override
    public void removeCallback() {
        LogUtil.d(TAG,  "removeBaseRtcCallBack() -->  ");
        this.rtcCallback = null;
    }

    @Override
    public void destroyInstance() {
        LogUtil.d(TAG, "destroyInstance() -->  ");
        // Clearing the reference first means the next getInstance() builds a fresh manager, while
        // this one still disposes its engine and EGL context.
        sharedInstance = null;
        releaseRtc();
    }

    private void createRtc() {
        try {
            LogUtil.i(TAG, "createNRtc 网易日志存储路径为： "+logPath);
            // The app key comes from string resources and SDK logs go to logPath; this object is
            // passed as the callback, so every SDK event arrives in the methods below.
            rtcEngine = (NRtcEx) NRtc.create(context, context.getString(R.string.netease_private_app_key), logPath, false, null, this);
            eglContextWrapper = EglContextWrapper.createEglContext();
            // The engine gets the shared context only when EGL14 is available and the API level is
            // at least 17, the level that added android.opengl.EGLContext.
            if(eglContextWrapper.isEGL14Supported()&&Build.VERSION.SDK_INT >=17){
                rtcEngine.updateSharedEGLContext((EGLContext)eglContextWrapper.getEglContext());
            }
            cameraCapturer = VideoCapturerFactory.createCameraCapturer();
            setupComponents(context, rtcEngine, cameraCapturer);
        } catch (Exception e) {
            // This catch also covers the IllegalArgumentException from setupVideo(), so a video
            // failure is only logged and the channel is never joined.
            LogUtil.e(TAG, "创建NRtcEx失败， e = " + Log.getStackTraceString(e));
        }
    }

    private void setupComponents(Context packageContext, NRtcEx nRtcEx, CameraCapturer capturer) {
        // The channel profile is set before setupVideo() joins the channel, and the video helper
        // is configured with the stored width and height before video is enabled.
        channelUtil  = new NetEaseChannelUtil(packageContext , nRtcEx);
        channelUtil.setDefaultChannelProfile();
        videoUtil = new NetEaseVideoUtil(packageContext, nRtcEx ,capturer, false);
        videoUtil.configure(packageContext, videoWidth, videoHeight);
        videoUtil.setCameraCapturer(capturer);
        videoUtil.setSpeaker(true);
        voiceUtil = new NetEaseVoiceUtil(nRtcEx);
        setupVideo(packageContext);
    }

    private void setupVideo(Context packageContext) {
        // A negative result from enableVideo() stops setup here. videoEnabled stays false, so
        // leaveChannel and the render callbacks skip their video paths.
        if (videoUtil.enableVideo() < 0) {
            videoEnabled = false;
            throw new IllegalArgumentException("video 打开失败");
        } else {
            videoEnabled = true;
        }
        // The quality strategy is set before joining; what the value 2 selects is decided inside
        // the helper.
        videoUtil.setQualityStrategy(2);
        channelUtil.joinChannel(token, channelName, uid);

        setupLocalRender(packageContext, uid);
    }

    private void setupLocalRender(Context packageContext, long localUid) {
        IVideoRender renderView = videoUtil.createRenderView(packageContext);
        // The local view is stored under the local uid, so switchRender() and onCallEstablished()
        // can find it again.
        renderMap.put((int) localUid, renderView);
        if (rtcEngine != null) {
            rtcEngine.setupLocalVideoRenderer(renderView, 0, false);
        }
        videoUtil.startVideoPreview();
        TextureViewRender localRenderView = (TextureViewRender) renderMap.get((int) localUid);
        // Until a call is set up, the local preview fills the remote layout; onCallEstablished()
        // later moves it to the local layout.
        if (localRenderView != null && remoteLayout != null) {
            remoteLayout.removeAllViews();
            remoteLayout.addView(localRenderView);
            // The tag records the view's current layout, so onUserLeft() can clear it without
            // knowing where the view was placed.
            localRenderView.setTag(remoteLayout);
        }
        // Records time since boot, which is not affected by wall-clock changes.
        renderStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void switchRender(int uid, int remoteId) {
        LogUtil.d(TAG,  "switchRender() ---> uid ="+uid+",remoteId = "+remoteId);
        if(remoteId == 0){
            LogUtil.w(TAG,  "switchRender() ---> 远程用户已经离开，不切换大小窗口了");
        }else {
            // Swapping the map entries and rebinding makes each view show the other stream while
            // staying in its layout; for example uid 100 with view A and remote 200 with view B
            // become 100 with B and 200 with A.
            IVideoRender oldLocal = renderMap.get(uid);
            IVideoRender oldRemote = renderMap.get(remoteId);
            // Nothing changes unless both views exist, so the map is never left with only half a
            // swap.
            if(oldLocal!= null && oldRemote != null){
                renderMap.put(uid, oldRemote);
                renderMap.put(remoteId, oldLocal);
                if(rtcEngine!= null) {
                    // Both renderers are first unbound, so neither view is still tied to its old
                    // stream when it is bound to the new one.
                    rtcEngine.setupLocalVideoRenderer(null, 0, false);
                    rtcEngine.setupRemoteVideoRenderer(null, remoteId, 0, false);
                    rtcEngine.setupLocalVideoRenderer(renderMap.get(uid), 0, false);
                    rtcEngine.setupRemoteVideoRenderer(renderMap.get(remoteId), remoteId, 0, false);
                }
            }
        }
    }


    @Override
    public void leaveChannel() {
        // Preview is stopped only when setupVideo() succeeded in enabling video.
        if (videoEnabled) {
            if(rtcEngine != null) {
                rtcEngine.stopVideoPreview();
            }else {
                LogUtil.w(TAG, "nrtc stopVideoPreview is null");
           }
        }
        if (audioSource != null) {
            audioSource.stopRecording();
            audioSource = null;
        }
        // The engine is not disposed here; that happens in onLeftChannel(), which the SDK calls
        // after leaving.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        } else {
            LogUtil.w(TAG, "nrtc leaveChannel is null");
        }

    }

    @Override
    public BaseChannelUtil getChannelUtil() {
        return channelUtil;
    }

    @Override
    public BaseVideoUtil getVideoUtil() {
        return videoUtil;
    }

    @Override
    public void onAVRecordingCompletion(long channelId, String filePath) {
        if (rtcCallback != null){
            rtcCallback.onAVRecordingCompletion(channelId, filePath);
        }
    }

    @Override
    public void onTakeSnapshotResult(long snapshot, boolean success, String file) {
        LogUtil.d(TAG, "onTakeSnapshotResult-> channel = "+snapshot+", success ="+success+" file = "+file);
    }

    @Override
    public void onJoinedChannel(long channelId, String videoFile, String audioFile, int elapsed) {
        LogUtil.d(TAG, "onJoinedChannel->" + channelId + ", audioFile -> " + audioFile + ", videoFile -> " + videoFile + ", elapsed->" + elapsed + "ms");
        if (rtcCallback != null){
            // The numeric channel id is passed to the callback as a string.
            rtcCallback.onJoinedChannel(channelId+"", elapsed);
        }
    }


    @Override
    public void onLeftChannel(SessionStats stats) {
        LogUtil.i(TAG, "onLeaveChannel. rxBytes->" + stats.rxBytes + ", txBytes->" + stats.txBytes);
        // Only the received and sent byte counts are copied into the SDK-neutral stats object.
        BaseRtcStats baseRtcStats = new BaseRtcStats();
        baseRtcStats.rxBytes = stats.rxBytes;
        baseRtcStats.txBytes = stats.txBytes;
        if(rtcCallback != null) {
            rtcCallback.onLeftChannel(baseRtcStats);
        }
        // The engine is disposed after the callback has seen the stats, then the views are dropped
        // so a new session starts with an empty map.
        releaseRtc();
        if(renderMap != null)
           renderMap.clear();
    }





    private void releaseRtc() {
        // Each release has its own try, so a failure while disposing the engine still lets the EGL
        // context be released.
        try {
            if (rtcEngine != null) {
                rtcEngine.dispose();
                // Nulling the fields makes a second call, such as destroyInstance() after
                // onLeftChannel(), do nothing.
                rtcEngine = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "disposeRtcAndReleaseEglContext() dispose Nrtc 出现问题：" + Log.getStackTraceString(e));
        }
        try {
            if (eglContextWrapper != null) {
                eglContextWrapper.release();
                eglContextWrapper = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "disposeRtcAndReleaseEglContext() release EglContext 出现问题：" + Log.getStackTraceString(e));
        }
    }



    @Override
    public void onError(int what, int extra) {
        LogUtil.i(TAG, "onError event = "+what+" code = "+extra);
        if (rtcCallback != null) {
            rtcCallback.onError(what, extra);
        }
    }

    @Override
    public void onDeviceEvent(int event, String s) {
        LogUtil.i(TAG, "onDeviceEvent  event = "+event+" ,desc = "+s);
        if (rtcCallback != null) {
            rtcCallback.onDeviceEvent(event, s);
        }
    }

    @Override
    public void onVideoCapturerStarted(boolean b) {
        LogUtil.i(TAG, "onVideoCapturerStarted");
    }

    @Override
    public void onVideoCapturerStopped() {
        LogUtil.i(TAG, "onVideoCapturerStopped");
    }

    @Override
    public void onAudioRecordingCompletion(String s) {

    }

    @Override
    public void onCallEstablished() {
        LogUtil.i(TAG, "onCallEstablished enter");
        if (videoEnabled) {
            LogUtil.i(TAG, "onCallEstablished enter1");
            if (!renderDisabled) {
                LogUtil.i(TAG, "onCallEstablished enter2");
                if (remoteLayout != null) {
                    remoteLayout.removeAllViews();
                }

                // The local view is still a child of remoteLayout from setupLocalRender(); that
                // layout is cleared first because Android will not add a view that already has a
                // parent.
                if (localLayout != null) {
                    localLayout.removeAllViews();
                    final TextureViewRender localRenderView = (TextureViewRender) renderMap.get(uid);
                    if (localRenderView != null) {
                        LogUtil.i(TAG, "onCallEstablished enter3");
                        localLayout.addView(localRenderView);
                        localRenderView.setTag(localLayout);
                    }
                }
            }
        }
    }

    @Override
    public void onUserJoined(long remoteId) {
        // Logs the previous remote id before it is replaced.
        LogUtil.i(TAG, "onUserJoined  enter  uid =  "+remoteId+ " remoteId = "+this.remoteUid);
        this.remoteUid = remoteId;
        if (rtcCallback != null){
            // The second argument is always -1 here.
            rtcCallback.onUserJoined(remoteId, -1);
        }
        // A new view is created on each join and replaces any older entry for the same id.
        IVideoRender renderView = videoUtil.createRenderView(context);
        renderMap.put((int)remoteId, renderView);
        // The binding and layout steps are wrapped so that an error, such as a failed cast to
        // TextureViewRender, is logged instead of escaping the SDK callback.
        try {
            if (rtcEngine != null) {
                rtcEngine.setupRemoteVideoRenderer(renderMap.get((int) remoteId), remoteId, renderMode, false);
            }
            if (videoEnabled) {
                if (!renderDisabled) {
                    LogUtil.e(TAG, "onUserJoined enter2");
                    if (remoteLayout != null) {
                        // Clearing remoteLayout removes whatever it held, including the local
                        // preview if onCallEstablished() had not moved it yet.
                        remoteLayout.removeAllViews();
                        remoteLayout.addView((TextureViewRender) renderView);
                        ((TextureViewRender) renderView).setTag(remoteLayout);
                    }
                }
            }
        } catch (RuntimeException  e) {
            LogUtil.e(TAG, "网易 onUserJoined excepiton:"+Log.getStackTraceString(e));
        }
    }

    @Override
    public void onUserLeft(long remoteId, RtcStats rtcStats, int reason) {
        LogUtil.i(TAG, "on user left-> uid = "+remoteId+" stats = "+rtcStats+" event = "+ reason);
        if (rtcCallback != null) {
            // Only reason 0 (normal) and -1 (timeout) reach the UI callback; any other reason is
            // only logged.
            if (reason == 0) {
                LogUtil.d(TAG, "onUserOffline() --> " + " 对方正常离开");
                rtcCallback.onUserLeftNormal(remoteId);
            } else if (reason == -1) {
                LogUtil.d(TAG, "onUserOffline() --> " + " 对方超时离开");
                rtcCallback.onUserLeftTimeOut(remoteId);
            }
        }
        remoteUid = 0;
        if (!renderDisabled) {
            final IVideoRender renderView = renderMap.get((int) remoteId);
            if(renderView != null){
                // Uses the layout saved in the tag, so the right container is cleared even after
                // switchRender() has swapped the views.
                final RelativeLayout remoteLayout = (RelativeLayout) ((TextureViewRender) renderView).getTag();
                if(remoteLayout != null){
                    remoteLayout.removeAllViews();
                }
            }else {
                LogUtil.i(TAG, "userRenders.get is null");
            }
        }
        // Any remote departure ends the call on this side as well.
        leaveChannel();
    }

    @Override
    public void onNetworkQuality(long remoteId, int rx, NetStats netStats) {
        LogUtil.i(TAG, "onNetworkQuality,uid ="+remoteId+" ,quality ="+rx+",netStats ="+netStats.toString());
        if (rtcCallback != null) {
            // Only the quality value is forwarded; null is passed in place of the SDK's stats.
            rtcCallback.onNetworkQuality(remoteId, rx, null);
        }
    }

    @Override
    public void onUserMuteAudio(long remoteId, boolean muted) {
        LogUtil.i(TAG, "onUserMuteAudio, uid  = "+remoteId +" ,muted = "+muted);
    }

    @Override
    public void onUserMuteVideo(long remoteId, boolean muted) {
        LogUtil.i(TAG, "onUserMuteVideo, uid  = "+remoteId +" ,muted = "+muted);
    }

    @Override
    public void onUserEnableVideo(long remoteId, boolean enabled) {
        LogUtil.i(TAG, "onUserEnableVideo,  uid  = "+remoteId +" ,enabled = "+enabled);
    }

    @Override
    public void onFirstVideoFrameAvailable(long remoteId) {
        LogUtil.i(TAG, "onFirstVideoFrameAvailable ， channel = "+remoteId);
    }

    @Override
    public void onVideoFpsReported(long remoteId, int fps) {
        // The int uid is widened to long for the comparison, so the local user's reports are told
        // apart from remote ones.
        if(uid == remoteId){
            LogUtil.i(TAG, "onVideoFpsReported  本地帧率 uid = "+remoteId +" ,fps = "+fps);
        }else {
            LogUtil.i(TAG, "onVideoFpsReported  远程帧率 uid = "+remoteId +" ,fps = "+fps);
        }
        if(rtcCallback != null) {
            rtcCallback.onVideoFpsReported(remoteId, fps);
        }
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
        LogUtil.i(TAG, "onConnectionTypeChanged , newConnectionType= "+newConnectionType);
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, boolean b) {
        // Every video frame is passed through without being inspected or changed; the audio filter
        // below does the same.
        return true;
    }

    @Override
    public boolean onAudioFrameFilter(AudioFrame audioFrame) {
        return true;
    }

    @Override
    public void onFirstVideoFrameRendered(long remoteId) {
        LogUtil.i(TAG, "onFirstVideoFrameRendered enter");
    }

    @Override
    public void onVideoFrameResolutionChanged(long remoteId, int videoWidht, int videoHeight, int rotation) {
        LogUtil.i(TAG, "onVideoFrameResolutionChanged videoWidth = "+videoWidht+" videoHeight = "+videoHeight+" rotation = "+rotation);
        if(rtcCallback != null) {
            rtcCallback.onVideoFrameResolutionChanged(remoteId, videoWidht, videoHeight, rotation);
        }
    }

    @Override
    public void onLiveEvent(int type) {
        //  直播相关事件
    }

    @Override
    public void onAudioMixingProgressUpdated(long id, long pos) {

    }

    @Override
    public void onAudioDeviceChanged(int device) {
        String mDevice = "";
        // The device code is only turned into a label for the log; any unknown code is logged as
        // EARPIECE.
        switch (device) {
            case 3:
                mDevice = "BLUETOOTH HEADSET";
                break;
            case 2:
                mDevice = "EARPIECE";
                break;
            case 0:
                mDevice = "SPEAKER PHONE";
                break;
            case 1:
                mDevice = "WIRED HEADSET";
                break;
            default:
                mDevice = "EARPIECE";
        }
        LogUtil.i(TAG, "audioDevice" + mDevice);
    }

    @Override
    public void onReportSpeaker(int vol, long[] speakers, int[] energies, int speakerCount) {
        LogUtil.i(TAG, "onReportSpeaker -> activated:" + vol + ", speakers:" + Arrays.toString(speakers) + ", energies:" + Arrays.toString(energies) + ", mixed:" + speakerCount);
    }

    @Override
    public void onSessionStats(SessionStats stats) {
        // Stats may be null, and then nothing is logged.
        if (stats == null){
            return;
        }
        // Locale.US keeps the number formatting the same whatever the device locale is.
        LogUtil.d(TAG, String.format(Locale.US, "v_rx_pps: %s\nv_tx_pps: %s\nv_tx_enc_rate: %s kbps\nv_tx_send_rate: %s kbps", stats.rxVideoPacketsPerSecond, stats.txVideoPacketsPerSecond, stats.txVideoEncodedBitrate, stats.txVideoSentBitrate));
        LogUtil.d(TAG, String.format(Locale.US, "a_rx_pps: %s\na_tx_pps: %s\na_tx_enc_rate: %s kbps\na_tx_send_rate: %s kbps", stats.rxAudioPacketsPerSecond, stats.txAudioPacketsPerSecond, stats.txAudioEncodedBitrate, stats.txAudioSentBitrate));
    }

    @Override
    public void onLowStorageSpaceWarning(long channel) {

    }
}
