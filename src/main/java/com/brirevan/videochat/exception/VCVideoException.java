package com.brirevan.videochat.exception;

import io.agora.rtc.RtcEngine;

/**
 * Video error carrying ERROR_CODE_VIDEO, a video error type and the RtcEngine it concerns.
 */
public class VCVideoException extends VCException{

  private int videoErrorType;

  /**
   * transient, so the engine is left out of serialization and is null after an instance is
   * deserialized.
   */
  private transient RtcEngine rtcEngine;

  public VCVideoException(int videoErrorType, RtcEngine rtcEngine) {
    super(ERROR_CODE_VIDEO, "video 相关异常");
    this.videoErrorType = videoErrorType;
    this.rtcEngine = rtcEngine;
  }

  public int getVideoErrorType() {
    return videoErrorType;
  }

  public VCVideoException setVideoErrorType(int videoErrorType) {
    this.videoErrorType = videoErrorType;
    return this;
  }

  public RtcEngine getRtcEngine() {
    return rtcEngine;
  }

  /**
   * Returns VCVideoException rather than VCException, so chained calls keep access to the
   * video-specific setters.
   */
  public VCVideoException setRtcEngine(RtcEngine rtcEngine) {
    this.rtcEngine = rtcEngine;
    return this;
  }

  @Override
  public String toString() {
    return "VCVideoException{" +
        "videoErrorType=" + videoErrorType +
        ", rtcEngine=" + rtcEngine +
        '}';
  }
}
