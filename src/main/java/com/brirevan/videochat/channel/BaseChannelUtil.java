/*
 * Abstract channel API implemented by AgoraChannelUtil and NetEaseChannelUtil, so callers can set
 * profile and role, join and leave a channel without depending on either SDK.
 */
package com.brirevan.videochat.channel;

public abstract class BaseChannelUtil {

  public abstract void setDefaultChannelProfile();

  public abstract void setChannelProfile(int mode);

  public abstract void setDefaultClientRole();

  public abstract void setClientRole(int role, String permissionKey);

  public abstract void joinChannel(String token, String channelName,
      int optionalUid);

  public abstract void joinChannelWithInfo(String token, String channelName,
      String info, int optionalUid);

  public abstract void leaveChannel();

}
