/*
 * Ringtone player that picks its output stream: music when a wired headset or Bluetooth is
 * connected, otherwise the ring stream.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;

public class RingtonePlay extends BaseVoicePlay {
    @Override
    public void applyAudioRoute(AudioManager audioManager) {
        // Does nothing until the base class has created mediaPlayer.
        if (mediaPlayer == null) {
            return;
        }
        if(PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()){
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            return;
        }else if(PlayVoiceOutputManager.getInstance().isBlueToothOn()){
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
    }
}
