/*
 * Implements BaseChannelUtil on a NetEase NRtcEx engine, forwarding profile, role, join and leave
 * calls. Its default channel profile is 0, while the default role is 1. setProxy sets a SOCKS5
 * proxy only when host and port are valid.
 */
package com.brirevan.videochat.channel;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.sdk.NRtcNetworkProxy;
import com.brirevan.log.LogUtil;

public class NetEaseChannelUtil extends BaseChannelUtil{

  private static final String TAG = "NetEaseChannelUtil";

  private NRtcEx nrtcEx;
  private Context context;

  public NetEaseChannelUtil(Context context, NRtcEx rtcEngine) {
    this.context = context;
    this.nrtcEx = rtcEngine;
  }

  @Override
  public void setDefaultChannelProfile() {
    setChannelProfile(0);
  }

  @Override
  public void setChannelProfile(int mode) {
    nrtcEx.setChannelProfile(mode);
  }

  @Override
  public void setDefaultClientRole() {
    setClientRole(1, "");
  }

  public void setProxy(String username, String password, String strHost, String strPort) {
    NRtcNetworkProxy nrtcNetworkProxy = new NRtcNetworkProxy();
    nrtcNetworkProxy.scheme = "socks5";
    if (!TextUtils.isEmpty(strHost) &&
        !TextUtils.isEmpty(strPort) && strPort.matches("[0-9]+")) {
      nrtcNetworkProxy.host = strHost;
      nrtcNetworkProxy.port = Integer.parseInt(strPort);

      nrtcNetworkProxy.userName = username;
      nrtcNetworkProxy.userPassword = password;

      nrtcEx.setNetworkProxy(nrtcNetworkProxy);
    } else {
      // No proxy is set on the engine in this case; only a warning is logged.
      LogUtil.w(TAG, "无法启动代理");
    }
  }

  @Override
  public void setClientRole(int role, String permissionKey) {
    nrtcEx.setRole(role);
  }

  @Override
  public void joinChannel(String token, String channelName, int optionalUid) {
    joinChannelWithInfo(token, channelName, null, optionalUid);
  }

  @Override
  public void joinChannelWithInfo(String token, String channelName, String info, int optionalUid) {
    // info is dropped; the engine call takes only token, channel name and uid.
    nrtcEx.joinChannel(token, channelName, optionalUid);
  }

  @Override
  public void leaveChannel() {
    nrtcEx.leaveChannel();
  }
}
