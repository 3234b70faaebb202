/*
 * Wraps a caller-supplied NRtcEx as a BaseVoiceUtil for switching call audio.
 */
package com.brirevan.videochat.voice;

import com.netease.nrtc.sdk.NRtcEx;

/**
 * 声音切换工具类
 */

public class NetEaseVoiceUtil extends BaseVoiceUtil {

    private NRtcEx rtcEx;

    public NetEaseVoiceUtil(NRtcEx rtcEx) {
        this.rtcEx = rtcEx;
    }

}
