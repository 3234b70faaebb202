/*
 * Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), whose native engine cannot run on a JVM: only
 * the members the app uses.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The engine, one per process (create returns it until destroy). No media flows on a JVM; what runs
 * is the call's state machine: joining a channel (engines of this process in the same channel see
 * each other join, their first video frame and leave), leaving, video and preview switches, video
 * canvases, profiles and parameters. Methods return 0 on success and a negative code on failure;
 * events go to the handler on the engine's event thread.
 */
public class RtcEngine {

    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_READY = -3;
    public static final int ERR_NOT_SUPPORTED = -4;

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine instance;

    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "agora-event");
            thread.setDaemon(true);
            return thread;
        }
    });

    private IRtcEngineEventHandler handler;
    private final String appId;
    private String logFile;
    private String channel;
    private int uid;
    private long joinTime;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean dualStream;
    private int width = 640;
    private int height = 360;
    private int frameRate = 15;
    private int bitrate = 400;
    private int channelProfile;
    private int clientRole;
    private int audioProfile;
    private int audioScenario;
    private int playbackVolume = 100;
    private int recordingVolume = 100;
    private boolean speakerphone;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final List<String> parameters = new ArrayList<>();

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || appId == null || appId.length() == 0) {
            throw new IllegalArgumentException("context and app id are required");
        }
        if (instance == null) {
            instance = new RtcEngine(appId, handler);
        } else {
            instance.handler = handler;
        }
        return instance;
    }

    /**
     * Releases the engine; a joined channel is left, the others see the user drop (reason 1).
     */
    public static void destroy() {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            engine = instance;
            instance = null;
        }
        if (engine != null) {
            engine.leave(false);
        }
    }

    /**
     * The view is a plain SurfaceView that nothing is ever drawn into, whereas the SDK's renderer
     * view displays the decoded video bound to it.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void post(final IRtcEngineEventHandler target, final Event event) {
        if (target == null) {
            return;
        }
        EVENTS.execute(new Runnable() {
            @Override
            public void run() {
                event.run(target);
            }
        });
    }

    private interface Event {
        void run(IRtcEngineEventHandler handler);
    }

    /**
     * Only the path is kept and no log is ever written, unlike the SDK, which writes its log to
     * this file.
     */
    public synchronized int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    /**
     * The token and optionalInfo are ignored and any non-empty channel name is accepted, whereas
     * the SDK has its servers check the token; a uid of 0 is also reported as 0 here, while the
     * SDK assigns a uid of its own and reports that one.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, final int optionalUid) {
        final List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channelName == null || channelName.length() == 0) {
                return ERR_INVALID_ARGUMENT;
            }
            if (channel != null) {
                return ERR_NOT_READY;
            }
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
            channel = channelName;
            uid = optionalUid;
            joinTime = SystemClock.elapsedRealtime();
        }
        final String joined = channelName;
        post(handler, new Event() {
            @Override
            public void run(IRtcEngineEventHandler h) {
                h.onJoinChannelSuccess(joined, uid, elapsed());
            }
        });
        // The first remote frame is announced at once, using the sender's configured profile size,
        // even though no video is actually sent.
        for (final RtcEngine other : others) {
            post(other.handler, new Event() {
                @Override
                public void run(IRtcEngineEventHandler h) {
                    h.onUserJoined(uid, other.elapsed());
                    if (videoEnabled) {
                        h.onFirstRemoteVideoDecoded(uid, width, height, other.elapsed());
                    }
                }
            });
            post(handler, new Event() {
                @Override
                public void run(IRtcEngineEventHandler h) {
                    h.onUserJoined(other.uid, elapsed());
                    if (other.videoEnabled) {
                        h.onFirstRemoteVideoDecoded(other.uid, other.width, other.height, elapsed());
                    }
                }
            });
        }
        return 0;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinTime);
    }

    public int leaveChannel() {
        return leave(true);
    }

    private int leave(boolean quit) {
        final List<RtcEngine> others;
        final int duration;
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return ERR_NOT_READY;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            others = new ArrayList<>(members);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            channel = null;
            previewing = false;
            remoteCanvases.clear();
            duration = elapsed() / 1000;
        }
        final int reason = quit ? 0 : 1;
        for (RtcEngine other : others) {
            post(other.handler, new Event() {
                @Override
                public void run(IRtcEngineEventHandler h) {
                    h.onUserOffline(uid, reason);
                }
            });
        }
        if (quit) {
            post(handler, new Event() {
                @Override
                public void run(IRtcEngineEventHandler h) {
                    IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
                    stats.totalDuration = duration;
                    stats.users = others.size() + 1;
                    h.onLeaveChannel(stats);
                }
            });
        }
        return 0;
    }

    public synchronized int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public synchronized int disableVideo() {
        videoEnabled = false;
        previewing = false;
        return 0;
    }

    public synchronized int enableDualStreamMode(boolean enabled) {
        dualStream = enabled;
        return 0;
    }

    /**
     * Needs video enabled.
     */
    public synchronized int startPreview() {
        if (!videoEnabled) {
            return ERR_NOT_READY;
        }
        previewing = true;
        return 0;
    }

    public synchronized int stopPreview() {
        previewing = false;
        return 0;
    }

    public synchronized int setVideoProfile(int width, int height, int frameRate, int bitrate) {
        if (width <= 0 || height <= 0 || frameRate <= 0) {
            return ERR_INVALID_ARGUMENT;
        }
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        return 0;
    }

    /**
     * Profile codes of the 2.x API: the code's tens give the size class (10 160x120, 20 320x180,
     * 30 320x240, 40 640x360, 50 640x480, 60 1280x720), frame rate 15.
     */
    public synchronized int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        int w;
        int h;
        switch (profile / 10) {
            case 1:
                w = 160;
                h = 120;
                break;
            case 2:
                w = 320;
                h = 180;
                break;
            case 3:
                w = 320;
                h = 240;
                break;
            case 4:
                w = 640;
                h = 360;
                break;
            case 5:
                w = 640;
                h = 480;
                break;
            case 6:
                w = 1280;
                h = 720;
                break;
            default:
                return ERR_INVALID_ARGUMENT;
        }
        // The bitrate keeps its earlier value, whereas each SDK profile also sets a bitrate of its
        // own.
        width = swapWidthAndHeight ? h : w;
        height = swapWidthAndHeight ? w : h;
        frameRate = 15;
        return 0;
    }

    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /**
     * A canvas with no view unbinds the user's video.
     */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return ERR_INVALID_ARGUMENT;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        if (channel != null) {
            return ERR_NOT_READY;
        }
        channelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public synchronized int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    /**
     * Takes a JSON object of private parameters.
     */
    public synchronized int setParameters(String parameters) {
        // The JSON is only checked for a leading brace and then kept, and no parameter changes any
        // behaviour here, unlike the SDK.
        if (parameters == null || !parameters.trim().startsWith("{")) {
            return ERR_INVALID_ARGUMENT;
        }
        this.parameters.add(parameters);
        return 0;
    }

    /**
     * @param volume 0 to 400, 100 is the original volume
     */
    public synchronized int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        playbackVolume = volume;
        return 0;
    }

    /**
     * @param volume 0 to 400, 100 is the original volume
     */
    public synchronized int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return remoteUserExists(uid) ? 0 : ERR_INVALID_ARGUMENT;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return remoteUserExists(uid) ? 0 : ERR_INVALID_ARGUMENT;
    }

    private boolean remoteUserExists(int remoteUid) {
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) {
                for (RtcEngine member : members) {
                    if (member != this && member.uid == remoteUid) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * No camera is opened on a JVM, so none of the camera features is supported.
     */
    public int switchCamera() {
        return ERR_NOT_SUPPORTED;
    }

    public boolean isCameraFocusSupported() {
        return false;
    }

    public int setCameraFocusPositionInPreview(float x, float y) {
        return ERR_NOT_SUPPORTED;
    }

    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return ERR_NOT_SUPPORTED;
    }

    public boolean isCameraZoomSupported() {
        return false;
    }

    public int setCameraZoomFactor(float factor) {
        return ERR_NOT_SUPPORTED;
    }

    public float getCameraMaxZoomFactor() {
        return 1.0F;
    }

    public boolean isCameraTorchSupported() {
        return false;
    }

    public int setCameraTorchOn(boolean on) {
        return ERR_NOT_SUPPORTED;
    }
}
