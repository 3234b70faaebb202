/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk;

import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

/**
 * Engine events; called on the main thread.
 */
public interface NRtcCallbackEx {

    void onJoinedChannel(long channelId, String videoFile, String audioFile, int elapsed);

    void onLeftChannel(SessionStats stats);

    void onError(int event, int code);

    void onDeviceEvent(int event, String desc);

    void onCallEstablished();

    void onUserJoined(long uid);

    /**
     * @param reason 0 normal leave, -1 timeout
     */
    void onUserLeft(long uid, RtcStats stats, int reason);

    void onNetworkQuality(long uid, int quality, NetStats stats);

    void onUserMuteAudio(long uid, boolean muted);

    void onUserMuteVideo(long uid, boolean muted);

    void onUserEnableVideo(long uid, boolean enabled);

    void onFirstVideoFrameAvailable(long uid);

    void onFirstVideoFrameRendered(long uid);

    void onVideoFpsReported(long uid, int fps);

    void onVideoFrameResolutionChanged(long uid, int width, int height, int rotation);

    void onConnectionTypeChanged(int newConnectionType);

    void onVideoCapturerStarted(boolean success);

    void onVideoCapturerStopped();

    boolean onVideoFrameFilter(VideoFrame frame, boolean maybeDualInput);

    boolean onAudioFrameFilter(AudioFrame frame);

    void onAVRecordingCompletion(long uid, String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onTakeSnapshotResult(long uid, boolean success, String file);

    void onLiveEvent(int event);

    void onAudioMixingProgressUpdated(long duration, long position);

    void onAudioDeviceChanged(int device);

    void onReportSpeaker(int activated, long[] speakers, int[] energies, int mixedEnergy);

    void onSessionStats(SessionStats stats);

    void onLowStorageSpaceWarning(long available);
}
