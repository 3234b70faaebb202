/*
 * Wraps a caller-supplied RtcEngine as a BaseVoiceUtil for switching call audio.
 */
package com.brirevan.videochat.voice;

import io.agora.rtc.RtcEngine;

/**
 * 视频通话声音切换相关类
 */

public class AgoraVoiceUtil extends BaseVoiceUtil {

    private RtcEngine rtcEngine;

    public AgoraVoiceUtil(RtcEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }

}
