/*
 * Defines the listener an RTC session reports to: channel join and leave, remote users joining,
 * leaving, muting or enabling video, first frames, resolution and frame-rate changes, speaker
 * volumes, network quality, device changes and capturer start and stop. Several callbacks pass a
 * BaseRtcStats snapshot.
 */
package com.brirevan.videochat.callback;

public interface BaseRtcCallBack {
  void onJoinedChannel(String channel, int uid);
  void onFirstVideoFrameRendered(long uid);
  void onError(int error, int state);
  void onWarning(int warn);
  void onCallEstablished();
  void onLeftChannel(BaseRtcStats baseRtcStats);
  void onUserJoined(long uid, int elapsed);
  void onConnectionTypeChanged(int netType);
  void onReportSpeaker(int count, long[] uids, int[] volumes, int totalVolume);
  void onAVRecordingCompletion(long uid, String filePath);
  void onFirstVideoFrameAvailable(long uid);
  void onAudioDeviceChanged(int audioDeviceType);
  void onUserLeftNormal(long uid);
  void onUserLeftTimeOut(long uid);
  void onSessionStats(BaseRtcStats baseRtcStats);
  void onVideoFrameResolutionChanged(long uid, int width, int height, int rotation);
  void onUserMuteVideo(long uid, boolean muted);
  void onUserMuteAudio(long uid, boolean state);
  void onNetworkQuality(long uid, int quality, BaseRtcStats baseRtcStats);
  /**
   * Unlike the other per-user callbacks, this one takes the uid as an int, so a caller holding a
   * long id must narrow it.
   */
  void onRemoteVideoStateChanged(int uid, int state);
  void onUserEnableVideo(long uid, boolean enabled);
  void onVideoFpsReported(long uid, int fps);
  void onDeviceEvent(int error, String deviceId);
  void onVideoCapturerStarted(boolean status);
  void onVideoCapturerStopped();

}
