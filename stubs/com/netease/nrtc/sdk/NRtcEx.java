/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk;

import android.opengl.EGLContext;
import android.os.SystemClock;

import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.sdk.video.CameraCapturer;
import com.netease.nrtc.utility.HandlerHolder;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The engine. No media flows on a JVM; what runs is the call's state machine: joining a channel
 * (engines of this process that join the same channel name see each other join, establish the call
 * and leave), leaving, video and preview switches, renderers and parameters. Methods return 0 on
 * success and a negative code on failure; events go to the callback on the main thread.
 */
public class NRtcEx extends NRtc {

    public static final int ERR_DISPOSED = -1;
    public static final int ERR_STATE = -2;
    public static final int ERR_ARGUMENT = -3;

    private final NRtcCallbackEx callback;
    private final NRtcParameters parameters = new NRtcParameters();

    private boolean disposed;
    private Channels.Channel channel;
    private long uid;
    private long joinTime;
    private boolean videoEnabled;
    private boolean previewing;
    private CameraCapturer capturer;
    private IVideoRender localRenderer;
    private final Map<Long, IVideoRender> remoteRenderers = new HashMap<>();
    private final Set<Long> recordings = new HashSet<>();
    private int channelProfile;
    private int role;
    private int qualityStrategy;
    private boolean speaker;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private final Set<Long> mutedRemoteAudio = new HashSet<>();
    private final Set<Long> mutedRemoteVideo = new HashSet<>();
    private NRtcNetworkProxy networkProxy;
    private EGLContext sharedEglContext;

    NRtcEx(NRtcCallbackEx callback) {
        this.callback = callback;
    }

    long uid() {
        return uid;
    }

    private void post(Runnable runnable) {
        HandlerHolder.getInstance().handler.post(runnable);
    }

    /**
     * Joins the channel; onJoinedChannel follows, and when another engine is already in the channel
     * the call is established (onCallEstablished, for the one already there only when it was alone)
     * and both get onUserJoined for each other.
     */
    public synchronized int joinChannel(String token, String channelName, long uid) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (channel != null) {
            return ERR_STATE;
        }
        if (channelName == null || channelName.length() == 0) {
            return ERR_ARGUMENT;
        }
        this.uid = uid;
        final Channels.Channel joined = Channels.join(channelName, this);
        if (joined == null) {
            return ERR_STATE;
        }
        channel = joined;
        joinTime = SystemClock.elapsedRealtime();
        final List<NRtcEx> others = Channels.others(joined, this);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onJoinedChannel(joined.id, null, null, (int) (SystemClock.elapsedRealtime() - joinTime));
                for (NRtcEx other : others) {
                    if (others.size() == 1) {
                        other.callback.onCallEstablished();
                    }
                    other.callback.onUserJoined(NRtcEx.this.uid);
                }
                if (!others.isEmpty()) {
                    callback.onCallEstablished();
                }
                for (NRtcEx other : others) {
                    callback.onUserJoined(other.uid);
                }
            }
        });
        return 0;
    }

    /**
     * Leaves the channel; the others get onUserLeft with reason 0, this engine onLeftChannel.
     */
    public synchronized int leaveChannel() {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (channel == null) {
            return ERR_STATE;
        }
        final Channels.Channel left = channel;
        final List<NRtcEx> others = Channels.others(left, this);
        Channels.leave(left, this);
        channel = null;
        previewing = false;
        remoteRenderers.clear();
        final SessionStats stats = new SessionStats();
        post(new Runnable() {
            @Override
            public void run() {
                for (NRtcEx other : others) {
                    other.callback.onUserLeft(uid, new RtcStats(), 0);
                }
                callback.onLeftChannel(stats);
            }
        });
        return 0;
    }

    /**
     * Releases the engine; a joined channel is left without events. Later calls fail.
     */
    public synchronized void dispose() {
        if (disposed) {
            return;
        }
        if (channel != null) {
            final Channels.Channel left = channel;
            final List<NRtcEx> others = Channels.others(left, this);
            Channels.leave(left, this);
            channel = null;
            post(new Runnable() {
                @Override
                public void run() {
                    for (NRtcEx other : others) {
                        other.callback.onUserLeft(uid, new RtcStats(), -1);
                    }
                }
            });
        }
        disposed = true;
    }

    public synchronized int enableVideo() {
        if (disposed) {
            return ERR_DISPOSED;
        }
        videoEnabled = true;
        return 0;
    }

    public synchronized int disableVideo() {
        if (disposed) {
            return ERR_DISPOSED;
        }
        videoEnabled = false;
        previewing = false;
        return 0;
    }

    public synchronized void setupVideoCapturer(CameraCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * Needs video enabled and a capturer.
     */
    public synchronized int startVideoPreview() {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (!videoEnabled || capturer == null) {
            return ERR_STATE;
        }
        if (!previewing) {
            previewing = true;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoCapturerStarted(true);
                }
            });
        }
        return 0;
    }

    public synchronized int stopVideoPreview() {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (previewing) {
            previewing = false;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoCapturerStopped();
                }
            });
        }
        return 0;
    }

    /**
     * A null renderer detaches the local video.
     */
    public synchronized int setupLocalVideoRenderer(IVideoRender renderer, int scalingType, boolean mirror) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        localRenderer = renderer;
        return 0;
    }

    /**
     * A null renderer detaches the user's video.
     */
    public synchronized int setupRemoteVideoRenderer(IVideoRender renderer, long uid, int scalingType,
                                                     boolean mirror) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (renderer == null) {
            remoteRenderers.remove(uid);
        } else {
            remoteRenderers.put(uid, renderer);
        }
        return 0;
    }

    public synchronized void updateSharedEGLContext(EGLContext context) {
        sharedEglContext = context;
    }

    public synchronized int setChannelProfile(int profile) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (channel != null) {
            return ERR_STATE;
        }
        channelProfile = profile;
        return 0;
    }

    public synchronized int setRole(int role) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        this.role = role;
        return 0;
    }

    public synchronized void setVideoQualityStrategy(int strategy) {
        qualityStrategy = strategy;
    }

    public synchronized void setNetworkProxy(NRtcNetworkProxy proxy) {
        networkProxy = proxy;
    }

    public synchronized int setSpeaker(boolean on) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        speaker = on;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        localAudioMuted = muted;
        notifyOthers(true, muted);
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        localVideoMuted = muted;
        notifyOthers(false, muted);
        return 0;
    }

    private void notifyOthers(final boolean audio, final boolean muted) {
        if (channel == null) {
            return;
        }
        final List<NRtcEx> others = Channels.others(channel, this);
        post(new Runnable() {
            @Override
            public void run() {
                for (NRtcEx other : others) {
                    if (audio) {
                        other.callback.onUserMuteAudio(uid, muted);
                    } else {
                        other.callback.onUserMuteVideo(uid, muted);
                    }
                }
            }
        });
    }

    public synchronized int muteRemoteAudioStream(long uid, boolean muted) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (muted) {
            mutedRemoteAudio.add(uid);
        } else {
            mutedRemoteAudio.remove(uid);
        }
        return 0;
    }

    public synchronized int muteRemoteVideoStream(long uid, boolean muted) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (muted) {
            mutedRemoteVideo.add(uid);
        } else {
            mutedRemoteVideo.remove(uid);
        }
        return 0;
    }

    /**
     * Needs a joined channel; a second start for the same user fails.
     */
    public synchronized int startAVRecording(long uid) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (channel == null || !recordings.add(uid)) {
            return ERR_STATE;
        }
        return 0;
    }

    /**
     * Ends a recording started with startAVRecording; onAVRecordingCompletion follows. Nothing is
     * recorded on a JVM, so no file is reported.
     */
    public synchronized int stopAVRecording(final long uid) {
        if (disposed) {
            return ERR_DISPOSED;
        }
        if (!recordings.remove(uid)) {
            return ERR_STATE;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAVRecordingCompletion(uid, null);
            }
        });
        return 0;
    }

    public synchronized <T> void setParameter(NRtcParameters.Key<T> key, T value) {
        parameters.set(key, value);
    }

    public synchronized void setParameters(NRtcParameters params) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entries()) {
            copy.put(entry.getKey(), entry.getValue());
        }
        parameters.putAll(copy);
    }

    /**
     * Copies the current parameters into params and returns it.
     */
    public synchronized NRtcParameters getParameters(NRtcParameters params) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : parameters.entries()) {
            copy.put(entry.getKey(), entry.getValue());
        }
        params.putAll(copy);
        return params;
    }
}
