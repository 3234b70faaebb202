/*
 * Implements IVoicePlay on top of AudioTrackPlayer for playback from a file path, leaving only the
 * output route to subclasses through applyAudioRoute. The player must exist before setListener or
 * setStreamTypeAndAudioMode, since both return early without one. It is created by createMedia or
 * setMediaData(path), and releaseMedia drops it so the next setter creates a new one. Player
 * callbacks are re-posted to the Android main thread with RxJava before they reach the
 * IMediaPlayListener.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevan.audio.play.AudioTrackPlayer;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @description: 播放OPUS音频
 */

public abstract class BaseOPUSPlay implements IVoicePlay {

    private static final String TAG = "BaseOPUSPlay";

    /**
     * Created lazily and set back to null by releaseMedia; every method that uses it checks for
     * null first, either directly or through isPlaying.
     */
    protected AudioTrackPlayer audioTrackPlayer;

    protected int volume;

    public abstract void applyAudioRoute(AudioManager audioManager);

    @Override
    public void createMedia() {
        if (audioTrackPlayer == null) {
            LogUtil.i(TAG, "mAudioTrackPlayer == null,create new ");
            audioTrackPlayer = new AudioTrackPlayer();
        }
    }

    @Override
    public void setMediaData(Context context, Uri voiceUri) {

    }

    @Override
    public void setMediaData(Context context, int voiceRawResId) {

    }

    @Override
    public void setMediaData(String path) {
        // A null or empty path is logged and ignored, leaving any earlier source in place.
        if (TextUtils.isEmpty(path)) {
            LogUtil.w(TAG, "voice file path is null!!!!!");
            return;
        }
        try {
            // Recreating the player here lets setMediaData work after releaseMedia without a
            // separate createMedia call.
            if (audioTrackPlayer == null) {
                LogUtil.i(TAG, "mAudioTrackPlayer == null,create new ");
                audioTrackPlayer = new AudioTrackPlayer();
            }
            audioTrackPlayer.setDataSource(path);

        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public void prepareMedia() {
        // Preparation is asynchronous: completion is reported through the onPrepared callback
        // registered in setListener, which becomes the listener's onStart.
        try {
            if (audioTrackPlayer != null) {
                audioTrackPlayer.prepareAsync();
            }
            LogUtil.i(TAG, "prepare start ");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            // Any failure releases the player, so the next data setter starts from a new instance.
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
            // Stops only while playing; a prepared but idle player is left as it is.
            if (isPlaying()) {
                audioTrackPlayer.stop();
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
            if (audioTrackPlayer != null) {
                audioTrackPlayer.reset();
            }
            LogUtil.i(TAG, "media reset");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void releaseMedia() {
        LogUtil.i(TAG, "onlyReleaseMedia");
        try {
            if (audioTrackPlayer != null) {
                // The player is reset before it is released, and nulling the field afterwards
                // makes later calls either skip the player or recreate it.
                audioTrackPlayer.reset();
                audioTrackPlayer.release();
                audioTrackPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public boolean isPlaying() {
        return audioTrackPlayer != null && audioTrackPlayer.isPlaying();
    }

    @Override
    public long getCurrentPlayPosition() {
        // Returns the player's skip position, or 0 when there is no player.
        return audioTrackPlayer != null ? audioTrackPlayer.getSkipPosition() : 0L;
    }

    @Override
    public void seekTo(long msec) {
        if (audioTrackPlayer != null) {
            // Narrowed to int, so positions beyond Integer.MAX_VALUE milliseconds wrap around.
            audioTrackPlayer.seekTo((int) msec);
        }
    }

    @Override
    public void start() {
        if (audioTrackPlayer != null) {
            audioTrackPlayer.play();
        }
    }

    // 暂停按停止处理
    @Override
    public void pause() {
        // Delegates to stopMedia, so pausing while nothing is playing does nothing.
        this.stopMedia();
    }

    @Override
    public void setListener(final IMediaPlayListener listener) {
        // Without a player no callbacks are registered, so call this after createMedia or
        // setMediaData.
        if (audioTrackPlayer == null) {
            return;
        }
        audioTrackPlayer.setListener(new AudioTrackPlayer.AudioTrackListener() {
            @Override
            public void onStart() {
                LogUtil.d(TAG, "mAudioTrackPlayer onStart");
            }

            @Override
            public void onPrepared() {
                // Each callback is re-posted to the Android main thread, so the listener always
                // runs there whatever thread the player reports on; an exception thrown by the
                // listener is caught by the error action and logged.
                Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String arg) {
                                listener.onStart(BaseOPUSPlay.this);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
            }

            @Override
            public void onError(final String message) {
                Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String arg) {
                                // The player supplies only a message, so both what and extra are
                                // reported as -1.
                                listener.onError(BaseOPUSPlay.this, -1
                                        , -1, message);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
            }

            @Override
            public void onCompletion() {
                Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String str) {
                                listener.onCompletion(BaseOPUSPlay.this);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
            }
        });
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int getVolume() {
        return volume;
    }

}
