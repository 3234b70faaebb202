/*
 * Loudspeaker route for MediaPlayer playback: the player is put on the music stream whatever
 * outputs are attached, and nothing happens before a player exists.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.log.LogUtil;

/**
 * @description: 扬声器模式播放AMR音频文件
 */
public class AMRLoudspeakerPlay extends BaseVoicePlay {

    private static final String TAG = "AMRLoudspeakerPlay";

    @Override
    public void applyAudioRoute(AudioManager audioManager) {

        if (mediaPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }
        //扬声器
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
