/*
 * Loudspeaker route for OPUS playback: the AudioTrackPlayer always uses the music stream, and
 * nothing happens before a player exists.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.log.LogUtil;

/**
 * @description: 扬声器播放OPUS音频
 */
public class LoudspeakerBaseOPUSPlay extends BaseOPUSPlay {

    private static final String TAG = "LoudspeakerBaseOPUSPlay";

    @Override
    public void applyAudioRoute(AudioManager audioManager) {

        if (audioTrackPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }
        audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
