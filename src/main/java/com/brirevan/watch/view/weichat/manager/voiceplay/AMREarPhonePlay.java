/*
 * Chooses the output stream for MediaPlayer playback in earpiece mode. When PlayVoiceOutputManager
 * reports a wired headset or Bluetooth output, the player uses the music stream; otherwise it uses
 * the voice-call stream.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.log.LogUtil;

/**
 * @description: 听筒模式播放AMR音频文件
 */
public class AMREarPhonePlay extends BaseVoicePlay {

    private static final String TAG = "AMREarPhonePlay";

    @Override
    public void applyAudioRoute(AudioManager audioManager) {
        LogUtil.i(TAG, "听筒模式");

        // With no player there is nothing to route, so call this after createMedia or a
        // setMediaData call.
        if (mediaPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }

        // The wired headset is checked before Bluetooth, but both branches choose the same stream.
        if (PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }

}
