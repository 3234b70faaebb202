/*
 * Implements IVoicePlay with Android's MediaPlayer, leaving the choice of output stream to
 * subclasses through applyAudioRoute. Audio can come from a URI, a raw resource or a file path. A
 * null URI falls back to the default notification sound. setListener forwards MediaPlayer's error,
 * prepared and completion callbacks directly to the IMediaPlayListener. releaseMedia nulls the
 * player, so later data setters build a new one.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

/**
 * @description: 使用MediaPlayer播放音频
 */

public abstract class BaseVoicePlay implements IVoicePlay {

    private static final String TAG = "BaseVoicePlay";

    /**
     * Null until createMedia or a data setter creates it, and null again after releaseMedia.
     */
    protected MediaPlayer mediaPlayer;

    protected int volume;

    public abstract void applyAudioRoute(AudioManager audioManager);

    @Override
    public void createMedia() {
        if (mediaPlayer == null) {
            LogUtil.i(TAG, "mMediaPlayer == null,create new ");
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void setMediaData(Context context, Uri voiceUri) {
        try {
            if (mediaPlayer == null) {
                LogUtil.i(TAG, "mMediaPlayer == null,create new ");
                mediaPlayer = new MediaPlayer();
            }
            // Reset returns a reused player to the idle state, which MediaPlayer requires before
            // setDataSource.
            mediaPlayer.reset();
            if(voiceUri == null){
                // A null URI plays the system default notification sound returned by
                // RingtoneManager.
                mediaPlayer.setDataSource(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
            }else {
                mediaPlayer.setDataSource(context, voiceUri);
            }
            LogUtil.i(TAG, "set media player data source");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            // On failure the player is released entirely.
            releaseMedia();
        }
    }

    @Override
    public void setMediaData(Context context, int voiceRawResId) {
        try {
            if (mediaPlayer == null) {
                LogUtil.i(TAG, "mMediaPlayer == null,create new ");
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            // The descriptor covers this resource inside the packaged app, which is why the offset
            // and length are passed along with it.
            AssetFileDescriptor file = context.getResources().openRawResourceFd(voiceRawResId);
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            LogUtil.i(TAG, "set media player data source");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void setMediaData(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.w(TAG, "voice file path is null!!!!!");
            return;
        }
        try {
            if (mediaPlayer == null) {
                LogUtil.i(TAG, "mMediaPlayer == null,create new ");
                mediaPlayer = new MediaPlayer();
            }
            // There is no reset here, unlike the other two setters, so this call needs a new or
            // reset player; a failure is only logged.
            mediaPlayer.setDataSource(path);

        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public void prepareMedia(){
        try {
            if (mediaPlayer != null) {
                // prepareAsync returns at once; the OnPreparedListener from setListener fires
                // later and is reported as onStart.
                mediaPlayer.prepareAsync();
            }
            LogUtil.i(TAG, "prepare start ");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void setStreamTypeAndAudioMode(AudioManager audioManager) {
        applyAudioRoute(audioManager);
    }

    @Override
    public void stopMedia() {
        try {
            // isPlaying also covers the null check, so stop is only called on an active player.
            if (isPlaying()) {
                mediaPlayer.stop();
                LogUtil.i(TAG, "stop media");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void resetMedia() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            LogUtil.i(TAG, "media reset");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void releaseMedia(){
        LogUtil.i(TAG, "onlyReleaseMedia");
        try{
            if(mediaPlayer != null){
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPlayPosition() {
        long playPosition = 0;
        try {
            // There is no null check here: with no player the NullPointerException is caught and 0
            // is returned.
            playPosition = mediaPlayer.getCurrentPosition();
            LogUtil.i(TAG, "play position:" + playPosition);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return playPosition;
    }

    @Override
    public void seekTo(long msec) {
        if (mediaPlayer != null) {
            // Cast to int, so values above Integer.MAX_VALUE milliseconds wrap around.
            mediaPlayer.seekTo((int) msec);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // This is a real MediaPlayer pause, so start resumes from the same position, unlike the
        // OPUS base, which stops.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setListener(final IMediaPlayListener listener) {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false tells MediaPlayer the error was not handled, so it also calls
                // the completion listener afterwards.
                listener.onError(BaseVoicePlay.this, what, extra, "");
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // onStart here means prepared, not playing; the caller starts playback itself.
                listener.onStart(BaseVoicePlay.this);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                listener.onCompletion(BaseVoicePlay.this);
            }
        });
    }

    @Override
    public void setVolume(int volume){
        this.volume = volume;
    }

    @Override
    public int getVolume() {
        return volume;
    }

}
