/*
 * Mutable holder for session statistics that BaseRtcCallBack hands to onLeftChannel,
 * onSessionStats and onNetworkQuality. It has no setters; all fields are public and are written
 * directly by whoever fills the snapshot. toString prints every field in declaration order for
 * logging.
 */
package com.brirevan.videochat.callback;

public class BaseRtcStats {

  public int audioFreeze;           // 延时
  public int audioGapPacket;        // 纠错包
  public int audioTotalPacket;      // 音频总包数

  /**
   * Byte counts and bitrates use long, while packet counts and the audio fields above use int.
   */
  public long rxBytes;              // 接受字节数
  public long txBytes;              // 发送字节数
  public int rxVideoPacketsPerSecond; // 每秒视频接受包数
  public int rxAudioPacketsPerSecond; // 每秒音频接受包数
  public int txVideoPacketsPerSecond; // 每秒视频发送包数
  public int txAudioPacketsPerSecond; // 每秒音频发送包数

  public long txAudioEncodedBitrate;      // 音频编码比特率
  public long txAudioSentBitrate;         // 音频发送比特率
  public long txVideoEncodedBitrate;      // 视频编码比特率
  public long txVideoSentBitrate;         // 视频发送比特率

  public long sessionDuration;      // 持续时间，s
  public long appCpuFreq;           // app cpu 频率
  public long appMemoryUse;         // app 内存使用率
  public long sysMemoryAvailable;   // 系统可用内存

  @Override
  public String toString() {
    // Each field is appended by hand, so a field added above appears in log output only if it is
    // also added here.
    return "BaseRtcStats{" +
        "audioFreeze=" + audioFreeze +
        ", audioGapPacket=" + audioGapPacket +
        ", audioTotalPacket=" + audioTotalPacket +
        ", rxBytes=" + rxBytes +
        ", txBytes=" + txBytes +
        ", rxVideoPacketsPerSecond=" + rxVideoPacketsPerSecond +
        ", rxAudioPacketsPerSecond=" + rxAudioPacketsPerSecond +
        ", txVideoPacketsPerSecond=" + txVideoPacketsPerSecond +
        ", txAudioPacketsPerSecond=" + txAudioPacketsPerSecond +
        ", txAudioEncodedBitrate=" + txAudioEncodedBitrate +
        ", txAudioSentBitrate=" + txAudioSentBitrate +
        ", txVideoEncodedBitrate=" + txVideoEncodedBitrate +
        ", txVideoSentBitrate=" + txVideoSentBitrate +
        ", sessionDuration=" + sessionDuration +
        ", appCpuFreq=" + appCpuFreq +
        ", appMemoryUse=" + appMemoryUse +
        ", sysMemoryAvailable=" + sysMemoryAvailable +
        '}';
  }
}
