/*
 * Runs a one-to-one video call on the Agora RtcEngine. initialize stores the call settings and
 * then, in one synchronous chain, creates the engine, builds the video, channel and voice helpers,
 * enables video, applies per-model audio settings, shows the local preview in the big layout and
 * joins the channel. Engine events arrive in eventHandler, and most are posted to the UI thread of
 * the Activity held by contextRef and passed on to the optional BaseRtcCallBack. When the first
 * remote frame is decoded, the local view moves to the small layout and the remote view takes the
 * big one. When the remote user goes offline, its layout is cleared and the channel is left.
 * surfaceViews maps each uid to its renderer view and is shared by setup, teardown and
 * switchRender.
 */
package com.brirevan.videochat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.callback.BaseRtcStats;
import com.brirevan.videochat.channel.AgoraChannelUtil;
import com.brirevan.videochat.channel.BaseChannelUtil;
import com.brirevan.videochat.lib.R;
import com.brirevan.videochat.video.AgoraVideoUtil;
import com.brirevan.videochat.voice.AgoraVoiceUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AgoraVCManager extends BaseVCManager {

    private static final String TAG = AgoraVCManager.class.getSimpleName();

    
    /**
     * Holds the local preview once a remote stream is shown. Views placed here are tagged with
     * this layout so onRemoteUserLeft can find their container.
     */
    private RelativeLayout smallLayout;

    
    /**
     * Shows the local preview until the first remote frame arrives, then the remote view.
     */
    private RelativeLayout bigLayout;

    /**
     * Entries are only put, never removed, so each uid maps to the last view created or swapped
     * for it.
     */
    private Map<Integer, SurfaceView> surfaceViews = new HashMap<>();


    
    /**
     * Set to null by removeCallback. Every forwarding site checks for null, so events after
     * removal are only logged.
     */
    private BaseRtcCallBack callback;

    
    /**
     * 0 until the first remote frame is decoded, and reset to 0 when the remote user goes offline.
     */
    private int remoteUid;

    
    private int localUid;

    
    private String token;

    
    private String roomName;
    
    private String logFilePath;

    
    /**
     * Applied only when watchModel equals BaseType.WatchInnerModel.I13; other models ignore both
     * volume fields.
     */
    private int playbackVolume;
    
    private int recordingVolume;

    
    /**
     * Passed to setAudioParameters and used to choose the volume branch in openVideo.
     */
    private String watchModel;

    /**
     * Weak, so a collected context makes the engine setup and the event handlers return early. The
     * handlers cast the referent to Activity for runOnUiThread, so it must be an Activity.
     */
    private WeakReference<Context> contextRef;

    
    private AgoraVideoUtil videoUtil;

    private AgoraChannelUtil channelUtil;

    private AgoraVoiceUtil voice;
    
    private RtcEngine mRtcEngine;

    
    @Override
    public BaseChannelUtil getChannelUtil() {
        // Same helper as getAgoraChannelUtil; null until initialize has created the engine.
        return getAgoraChannelUtil();
    }

    @Override
    public void initialize(Context context, String roomName, RelativeLayout smallLayout, RelativeLayout bigLayout,
                           int localUid, String token, String logFilePath, int playbackVolume,int recordingVolume, String watchModel, BaseRtcCallBack callback) {
        LogUtil.d(TAG, "initializeVC() --> deviceType =  roomName = " + roomName + " mLocalUid = " + localUid);

        // Must be stored before setupEngine, because createRtcEngine and setupLocalVideo read the
        // field rather than the argument.
        this.contextRef = new WeakReference<>(context);

        this.localUid = localUid;

        this.roomName = roomName;
        this.token = token;
        this.logFilePath = logFilePath;

        this.callback = callback;

        this.playbackVolume = playbackVolume;
        this.recordingVolume = recordingVolume;

        // Must be set before setupEngine, since initUtils and openVideo read watchModel and the
        // volume fields while the engine is being set up.
        this.watchModel = watchModel;

        // The layouts are passed down rather than stored here, and createRtcEngine stores them
        // only after the engine is created. A failure in engine creation or in enabling video is
        // thrown out of this call.
        setupEngine(contextRef, smallLayout, bigLayout);

    }

    @Override
    public void removeCallback() {
        LogUtil.d(TAG, "removeBaseRtcCallBack() -->  ");
        // Only detaches the listener; the engine keeps running and its events are still logged.
        this.callback = null;
    }

    @Override
    public void destroyInstance() {
        LogUtil.d(TAG, "destroyInstance() -->  ");
        // Renderers are unbound with null views before the layouts are emptied.
        videoUtil.setupLocalVideo(null,localUid);
        videoUtil.setupRemoteVideo(null, remoteUid);

        if (smallLayout != null) {
            smallLayout.removeAllViews();
            this.smallLayout = null;
        }

        if (bigLayout != null) {
            bigLayout.removeAllViews();
            this.bigLayout = null;
        }

        // The engine is destroyed on a new thread, so the caller returns without waiting for
        // teardown; mRtcEngine and the helpers keep their references.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RtcEngine.destroy();
            }
        }).start();

        LogUtil.d(TAG, "destroyInstance() --> End ");
    }

    
    /**
     * Delegates the whole create-configure-join chain to createRtcEngine.
     */
    private void setupEngine(WeakReference<Context> contextRef, RelativeLayout smallLayout, RelativeLayout bigLayout) {
        createRtcEngine(contextRef, smallLayout, bigLayout);
    }

    
    private void setupEngine2(WeakReference<Context> contextRef, RelativeLayout smallLayout, RelativeLayout bigLayout) {
        createRtcEngine(contextRef, smallLayout, bigLayout);
    }

    
    /**
     * The engine is created with the application context, the app id from a string resource, and
     * eventHandler as the event sink.
     */
    private void createRtcEngine(WeakReference<Context> contextRef, RelativeLayout smallLayout, RelativeLayout bigLayout) {
        LogUtil.d(TAG, "createRtcEngine() -->  ");
        // If the context has been collected, no engine or helpers are created and the rest of the
        // chain is skipped.
        if (this.contextRef == null || this.contextRef.get() == null) {
            return;
        }
        try {
            mRtcEngine = RtcEngine.create(contextRef.get().getApplicationContext(),
                    contextRef.get().getString(R.string.agora_private_app_id), eventHandler);
            LogUtil.i(TAG,"initRtcEngine 传进来的声网日志存储路径为： "+logFilePath);
            // The log file path is set only when it is non-empty; otherwise the engine keeps its
            // own default.
            if (!TextUtils.isEmpty(logFilePath)){
                LogUtil.i(TAG, "initRtcEngine 声网 设置日志存储路径为： " + logFilePath);
                mRtcEngine.setLogFile(logFilePath);
            }
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
            // Any creation failure is rethrown unchecked with the original message appended.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + e.getMessage());
        }
        // The layouts are stored only once the engine exists.
        this.smallLayout = smallLayout;
        this.bigLayout=bigLayout;
        initUtils(mRtcEngine);
    }

    
    /**
     * All three helpers wrap the one engine. The default profile and the model-specific audio
     * parameters are applied before openVideo joins the channel.
     */
    private void initUtils(RtcEngine engine) {
        LogUtil.d(TAG, "initUtil() -->  ");

        videoUtil = new AgoraVideoUtil(engine);
        channelUtil = new AgoraChannelUtil(engine);

        voice = new AgoraVoiceUtil(engine);

        channelUtil.setDefaultChannelProfile();//设置默认声网的配置
        channelUtil.setAudioParameters(watchModel);//不同机型设置不同声网参数

        openVideo();
    }

    
    private void openVideo() {
        LogUtil.d(TAG, "openVideo() -->  ");
        int ret = videoUtil.enableVideo();
        // A negative return from enableVideo means failure. It is thrown here and propagates out
        // of initialize before the channel is joined.
        if (ret < 0) {
            throw new IllegalArgumentException("video 打开失败");
        }
        // Dual-stream mode is off, so a single video stream is published.
        mRtcEngine.enableDualStreamMode(false);

        initVideoUtil();
        LogUtil.d(TAG, "watchModel: " + watchModel);

        LogUtil.i(TAG, "声网播放放大倍数为" + playbackVolume);
        LogUtil.i(TAG, "声网录音放大倍数为" + recordingVolume);
        // I13 uses the caller's volumes, I17 forces 100 for both, and any other model leaves the
        // engine defaults. For example, watchModel "I17" with playbackVolume 300 still plays at
        // 100.
        if (BaseType.WatchInnerModel.I13.equals(watchModel)) {//给不同设备设置内置声网倍数
            mRtcEngine.adjustPlaybackSignalVolume(playbackVolume);//调节播放音量
            mRtcEngine.adjustRecordingSignalVolume(recordingVolume);//调节录音音量
        } else if (BaseType.WatchInnerModel.I17.equals(watchModel)) {
            mRtcEngine.adjustPlaybackSignalVolume(100);//调节播放音量
            mRtcEngine.adjustRecordingSignalVolume(100);//调节录音音量
        }

        // The local preview is attached before joining, so it is visible while the peer connects.
        setupLocalVideo(localUid);

        joinChannel(token, roomName, localUid);
    }

    /**
     * The high profile is the starting profile.
     */
    private void initVideoUtil() {
        videoUtil.setHighVideoProfile();
    }

    /**
     * Called from onUserJoined on the engine's callback thread, so the profile drops to low once a
     * peer joins.
     */
    private void refreshVideoUtil() {
        videoUtil.setLowVideoProfile();
    }

    
    /**
     * Each call with a live context creates a new renderer and replaces the map entry. If the
     * context is gone, the view already in the map for this uid is reused.
     */
    private void setupLocalVideo(int localUid) {
        LogUtil.d(TAG, "setupLocalVideo() -->  mLocalUid = " + localUid);

        if (contextRef != null && contextRef.get() != null) {

            SurfaceView view = RtcEngine.CreateRendererView(contextRef.get());

            surfaceViews.put(localUid, view);
            videoUtil.setupLocalVideo(view, localUid);
        }

        SurfaceView localView = surfaceViews.get(localUid);

        if (localView != null) {
            LogUtil.d(TAG, "setupLocalVideo() --> 现在将本地视频渲染到大窗口 SurfaceView = " + localView);

            if (this.bigLayout != null) {
                this.bigLayout.removeAllViews();
                this.bigLayout.addView(localView);
                // The tag records which layout hosts the view; onRemoteUserLeft reads it to know
                // what to clear.
                localView.setTag(this.bigLayout);
                this.bigLayout.invalidate();
            }
        }
    }

    
    private void joinChannel(String token, String roomName, int localUid) {
        LogUtil.d(TAG, "joinChannel() -->  roomName = " + roomName + " mLocalUid = " + localUid);

        channelUtil.setDefaultClientRole();

        channelUtil.joinChannel(token, roomName, localUid);
    }

    
    /**
     * Runs on the UI thread, posted from onFirstRemoteVideoDecoded.
     */
    private void setupRemoteVideo(int remoteUid) {
        LogUtil.d(TAG, "setupRemoteVideo() -->  remoteUid = " + remoteUid);

        // Recorded first so later teardown and onRemoteUserLeft use the uid now being shown.
        this.remoteUid = remoteUid;
        if (bigLayout != null) {
            bigLayout.removeAllViews();
        }
        if (smallLayout != null) {
            smallLayout.removeAllViews();
        }
        /*
        * 第一次呼叫成功或者切换视频后的本地视频渲染
        * 本地流渲染是在surfaceViews map里，存的是localUid对应的SurfaceView
        * */
        SurfaceView localView = surfaceViews.get(localUid);

        // Puts the local SurfaceView above the remote SurfaceView so the small window draws on top
        // of the big one.
        localView.setZOrderOnTop(true);//本地视频置于最上层
        localView.setZOrderMediaOverlay(true);

        // The local view is rebound because it is moving from the big layout to the small one.
        videoUtil.setupLocalVideo(localView, localUid);//设置本地视频渲染

        if (localView != null) {
            LogUtil.d(TAG, "setupRemoteVideo() -->  现在将本地视频渲染到小窗口 SurfaceView = " + localView);
            if (smallLayout != null) {
                smallLayout.removeAllViews();

                smallLayout.addView(localView);
                localView.setTag(this.smallLayout);

                smallLayout.invalidate();
            }
        }

        // A new renderer is created on every call, so a repeated first-frame event for the same
        // uid replaces its map entry.
        if (contextRef != null && contextRef.get() != null) {

            SurfaceView remoteView = RtcEngine.CreateRendererView(contextRef.get());

            surfaceViews.put(this.remoteUid, remoteView);
            videoUtil.setupRemoteVideo(remoteView, this.remoteUid);//设置远程视频渲染
        }

        SurfaceView remoteView = surfaceViews.get(this.remoteUid);

        if (remoteView != null) {
            LogUtil.d(TAG, "setupRemoteVideo() -->  现在将远程视频渲染到大窗口 SurfaceView = " + remoteView);
            if (bigLayout != null) {
                bigLayout.removeAllViews();
                bigLayout.addView(remoteView);
                remoteView.setTag(this.bigLayout);
                bigLayout.invalidate();
            }
        }
    }

    
    /**
     * Finds the layout hosting the leaving uid through its view's tag and empties it.
     */
    private void onRemoteUserLeft(int uid) {
        LogUtil.d(TAG, "onRemoteUserLeft() -->  remoteUid =  " + uid);

        SurfaceView remoteView = surfaceViews.get(uid);

        if (remoteView != null) {
            RelativeLayout remoteVideoLayout = (RelativeLayout) remoteView.getTag();

            if (remoteVideoLayout != null) {
                remoteVideoLayout.removeAllViews();
                LogUtil.d(TAG, "onRemoteUserLeft() -->  现在移除 远程视频的渲染控件");
            } else {
                LogUtil.w(TAG, "onRemoteUserLeft() -->  remoteVideoLayout is null");
            }
        } else {
            LogUtil.w(TAG, "onRemoteUserLeft() -->  remoteView.get is null");
        }

        // One remote user leaving ends the call: remoteUid is cleared and the channel is left, and
        // the callback reports the leave later in onLeaveChannel.
        this.remoteUid = 0;
        leaveChannel();
    }

    
    @Override
    public void leaveChannel() {
        LogUtil.d(TAG, "leaveChannel() -->  ");
        channelUtil.leaveChannel();
    }

    @Override
    public AgoraVideoUtil getVideoUtil() {
        return videoUtil;
    }

    /**
     * Replaces the helper used by every later call; a later initialize overwrites it again.
     */
    public void setVideoUtil(AgoraVideoUtil videoUtil) {
        this.videoUtil = videoUtil;
    }

    public AgoraChannelUtil getAgoraChannelUtil() {
        return channelUtil;
    }

    public void setAgoraChannelUtil(AgoraChannelUtil channelUtil) {
        this.channelUtil = channelUtil;
    }

    
    /**
     * The engine calls these methods off the UI thread. Handlers that touch views or the callback
     * post their work through runOnUiThread, and return early when the context is gone.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        //首帧回调
        @Override
        public void onFirstRemoteVideoDecoded(final int uid,
                final int width, final int height, final int elapsed) {
            LogUtil.d(TAG, "onFirstRemoteVideoDecoded() --> remoteUid = " + uid
                    + " elapsed = " + elapsed + " width = " + width + " height = " + height);
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The views are placed before the listener is told that the first frame has
                    // rendered.
                    setupRemoteVideo(uid);

                    if (callback != null) {
                        callback.onFirstVideoFrameRendered(uid);
                    }
                }
            });
        }

        //用户加入回调
        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            LogUtil.d(TAG, "onUserJoined() --> remoteUid = " + uid + " elapsed = " + elapsed);

            super.onUserJoined(uid, elapsed);
            // Runs on the engine thread before the context check, so the profile changes even if
            // the context is gone.
            refreshVideoUtil();
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onUserJoined(uid, elapsed);
                    }
                }
            });
        }

        //用户离开回调
        @Override
        public void onUserOffline(final int uid, final int reason) {
            LogUtil.d(TAG, "onUserOffline() --> uid = " + uid + " reason = " + reason);
            if (contextRef == null || contextRef.get() == null) {
                return;
            }

            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft(uid);

                    if (callback != null) {
                        // Reason 0 reports a normal leave and 1 reports a timeout. Any other
                        // reason still clears the view and leaves the channel, but fires no
                        // callback.
                        if (reason == 0) {
                            LogUtil.d(TAG, "onUserOffline() -->  对方正常离开");
                            callback.onUserLeftNormal(uid);
                        } else if (reason == 1) {
                            LogUtil.d(TAG, "onUserOffline() -->  对方超时离开");
                            callback.onUserLeftTimeOut(uid);
                        }
                    }
                }
            });
        }

        //频道加入数据回调
        @Override
        public void onJoinChannelSuccess(final String channel,
                final int uid, final int elapsed) {
            LogUtil.d(TAG, "onJoinChannelSuccess() --> channel = "
                    + channel + " uid = " + uid + " elapsed = " + elapsed);

            if (contextRef == null || contextRef.get() == null) {
                return;
            }

            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onJoinedChannel(channel, elapsed);
                    }
                }
            });
        }
        //本地发送统计信息回调
        @Override
        public void onLocalVideoStats(final IRtcEngineEventHandler.LocalVideoStats stats) {
            // Only logged; not forwarded.
            LogUtil.i(TAG, "本地 ，发送的码率(kbps)," + stats.sentBitrate + " ，发送的帧率(fps)," + stats.sentFrameRate);

        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, int state) {
            // Unlike the other handlers, this one calls the listener directly on the engine thread
            // and skips the context check.
            super.onRemoteVideoStateChanged(uid, state);
            LogUtil.d(TAG, "onRemoteVideoStateChanged: uid" + uid + "state" + state);
            if (callback != null) {
                callback.onRemoteVideoStateChanged(uid, state);//回调远程视频的状态
            }
        }

        //远端视频流统计信息回调
        @Override
        public void onRemoteVideoStats(final IRtcEngineEventHandler.RemoteVideoStats stats) {
            LogUtil.i(TAG, "远程，uid," + stats.uid + "，延迟" + stats.delay + ",接收码率(kbps)"
                    + stats.receivedBitrate
                    + ",接收帧率(fps)" + stats.receivedFrameRate
                    + ",视频流类型，大流或小流" + stats.rxStreamType);
        }

        //本地主动离开了频道后的回调
        @Override
        public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats rtcStats) {
            LogUtil.d(TAG, "onLeaveChannel() --> stats = " + rtcStats);

            super.onLeaveChannel(rtcStats);

            if (contextRef == null || contextRef.get() == null) {
                return;
            }

            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "onLeaveChannel() --> stats = " + rtcStats);
                    // Only the received and sent byte counts are copied into BaseRtcStats.
                    BaseRtcStats stats = new BaseRtcStats();

                    stats.rxBytes = rtcStats.rxBytes;
                    stats.txBytes = rtcStats.txBytes;

                    if (callback != null) {
                        callback.onLeftChannel(stats);
                    }
                }
            });
        }

        //视频尺寸发生变化回调
        @Override
        public void onVideoSizeChanged(final int uid, final int width, final int height, final int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);

            LogUtil.i(TAG, "onVideoFrameResolutionChanged ---> width = " + width
                    + " ,height = " + height + " ,rotation = " + rotation);

            if (contextRef == null || contextRef.get() == null) {
                return;
            }

            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onVideoFrameResolutionChanged(uid, width, height, rotation);
                    }
                }
            });
        }

        //错误回调
        @Override
        public void onError(final int err) {
            super.onError(err);

            LogUtil.i(TAG, "onError ---> err = " + err);

            if (contextRef == null || contextRef.get() == null) {
                return;
            }

            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // The second argument is always -1.
                        callback.onError(err,-1);
                    }
                }
            });
        }

        //警告回调
        @Override
        public void onWarning(final int warn) {
            super.onWarning(warn);

            LogUtil.i(TAG, "onWarning ---> warn = " + warn);

            if (contextRef == null || contextRef.get() == null) {
                return;
            }

            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onWarning(warn);
                    }
                }
            });
        }

    };


    @Override
    public void switchRender(int uid, int remoteId) {
        // Swaps the views of the two uids and rebinds them without moving the views between
        // layouts. For example, if uid 5 has view A and uid 9 has view B, then afterwards 5
        // renders into B and 9 into A, each staying in its existing layout.
        LogUtil.d(TAG, "switchRender() -->  " + "uid = " + uid + " remoteId = " + remoteId);

        SurfaceView srcSurfaceView = surfaceViews.get(uid);

        SurfaceView destSurfaceView = surfaceViews.get(remoteId);

        // If either uid has no view, the call is silently ignored.
        if (srcSurfaceView == null || destSurfaceView == null) {//找不到渲染控件就返回
            return;
        }

        surfaceViews.put(uid,destSurfaceView);
        surfaceViews.put(remoteId,srcSurfaceView);

        // Both renderers are unbound before rebinding, so neither view is bound to two streams at
        // once.
        videoUtil.setupLocalVideo(null,uid);
        videoUtil.setupRemoteVideo(null,remoteId);
        videoUtil.setupLocalVideo(surfaceViews.get(uid), uid);
        videoUtil.setupRemoteVideo(surfaceViews.get(remoteId), remoteId);
    }
}
