/*
 * Implements BaseChannelUtil on an Agora RtcEngine given to the constructor, forwarding profile,
 * role, join and leave calls to it. setAudioParameters adds a fixed audio setup, with an extra
 * profile and role step for one device model. Only leaveChannel checks the engine for null.
 */
package com.brirevan.videochat.channel;

import com.brirevan.log.LogUtil;

import io.agora.rtc.RtcEngine;

public class AgoraChannelUtil extends BaseChannelUtil{
  private static final String TAG = "AgoraChannelUtil";

  private RtcEngine rtcEngine;

  public AgoraChannelUtil(RtcEngine rtcEngine) {
    this.rtcEngine = rtcEngine;
  }

  @Override
  public void setDefaultChannelProfile() {
    setChannelProfile(1);
  }

  @Override
  public void setChannelProfile(int mode) {
    rtcEngine.setChannelProfile(mode);
  }

  /**
   * model is only logged and compared with "I17"; any other value, null included, gets just the
   * common audio settings.
   */
  public void setAudioParameters(String model) {
    LogUtil.d(TAG, "setAudioParameters: " + model);
    rtcEngine.setAudioProfile(0, 5);
    // Each setParameters call sends a JSON object with one key, so the settings are applied one
    // call at a time.
    rtcEngine.setParameters("{\"che.audio.specify.codec\":\"G722\"}");
    rtcEngine.setParameters("{\"che.audio.enable.howling_control\":true}");
    rtcEngine.setParameters("{\"che.audio.enable.livehc\":true}");
    rtcEngine.setParameters("{\"che.audio.enable.agc\":false}"); // 关闭自动增益控制

    if ("I17".equals(model)) {
      // I17 机型额外设置频道模式和角色
      rtcEngine.setChannelProfile(1);
      rtcEngine.setClientRole(1);
    }
  }

  @Override
  public void setDefaultClientRole() {
    setClientRole(1, "");
  }

  @Override
  public void setClientRole(int role, String permissionKey) {
    rtcEngine.setClientRole(role);
  }

  @Override
  public void joinChannel(String token, String channelName, int optionalUid) {
    // Passes null as the extra info to the engine's joinChannel.
    joinChannelWithInfo(token, channelName, null, optionalUid);
  }

  @Override
  public void joinChannelWithInfo(String token, String channelName, String info, int optionalUid) {
    rtcEngine.joinChannel(token, channelName, info, optionalUid);
  }

  @Override
  public void leaveChannel() {
    if (rtcEngine != null) {
      rtcEngine.leaveChannel();
    } else {
      LogUtil.e(TAG, "rtcEngine leaveChannel is null");
    }
  }
}
