/*
 * Common playback contract shared by the MediaPlayer and AudioTrackPlayer bases, so callers can
 * switch format and output route without changing their calls: a player is given data, prepared,
 * started and finally released.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

/**
 * @description: 音频播放接口
 */
public interface IVoicePlay {

    void createMedia();

    void setMediaData(Context context, Uri voiceUri);

    void setMediaData(Context context, int voiceRawResId);

    void setMediaData(String path);

    void prepareMedia();

    void setStreamTypeAndAudioMode(AudioManager audioManager);

    void stopMedia();

    void resetMedia();

    void releaseMedia();

    boolean isPlaying();

    long getCurrentPlayPosition();

    void seekTo(long msec);

    void start();

    void pause();

    void setListener(IMediaPlayListener listener);

    void setVolume(int volume);

    int getVolume();

}
