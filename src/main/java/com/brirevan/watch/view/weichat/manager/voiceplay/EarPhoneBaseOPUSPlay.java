/*
 * Earpiece route for OPUS playback: when PlayVoiceOutputManager reports a wired headset or
 * Bluetooth output, the AudioTrackPlayer uses the music stream; otherwise it uses the voice-call
 * stream.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.log.LogUtil;

/**
 * @description: 听筒播放OPUS音频
 */
public class EarPhoneBaseOPUSPlay extends BaseOPUSPlay {

    private static final String TAG = "EarPhoneBaseOPUSPlay";

    @Override
    public void applyAudioRoute(AudioManager audioManager) {
        LogUtil.i(TAG, "听筒模式");

        // With no player there is nothing to route, so apply this after createMedia or
        // setMediaData(path).
        if (audioTrackPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }

        // The wired headset is checked before Bluetooth, but both branches choose the same stream.
        if (PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()) {
            audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }

}
