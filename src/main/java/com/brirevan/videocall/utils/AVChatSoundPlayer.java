/*
 * Plays call tones from raw resources with a single MediaPlayer inside a process-wide singleton,
 * and sounds them only when the system ringer mode is normal. playRinger maps a RingerTypeEnum to
 * a resource and a loop flag. play resets and prepares the player, and playback starts in the
 * onPrepared callback once audio focus is granted. A ringer-mode receiver is registered by
 * initMediaPlayer and unregistered by stop(). It halts playback on silent and replays the last
 * tone type when the mode returns to normal from a different mode. Audio-focus callbacks pause,
 * resume or fully stop the sound, and stop() releases the player so the next playRinger builds a
 * fresh one.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.brirevan.common.Constants;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;

import java.io.IOException;

/**
 * 音频播放类。播放通话铃声，支持系统铃声模式监听。
 * 这里处理的音乐播放有：
 *      1,音频焦点管理
 */
public class AVChatSoundPlayer {

    private static final String TAG = "AVChatSoundPlayer";

    // 响铃类型
    public enum RingerTypeEnum {
        CONNECTING, NO_RESPONSE, PEER_BUSY, PEER_REJECT, RING
    }

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Kept so the receiver can replay the same tone type when the ringer comes back to normal.
     */
    private RingerTypeEnum ringerType; // 响铃模式，当静音转换到普通时需要
    private RingModeChangeReceiver ringModeReceiver; // 铃声模式变化广播接受者
    private Context context;

    private boolean loop; // 循环播放
    private boolean registered = false; // 注册广播
    /**
     * -1 means no mode has been read yet. initMediaPlayer sets it when it creates the player.
     */
    private int lastRingerMode = -1;
    /**
     * Set true only in onPrepared and cleared on error or release. startPlay refuses to start
     * while it is false.
     */
    private boolean prepared = false;

    private static AVChatSoundPlayer instance;

    private AVChatSoundPlayer() {
        this.context = BuildConfigApi.getApplicationContext();
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static AVChatSoundPlayer getInstance(){
        if (instance == null) {
            synchronized (AVChatSoundPlayer.class) {
                if (instance == null) {
                    instance = new AVChatSoundPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Example: RING plays avchat_ring looping, PEER_BUSY plays the same file once, and CONNECTING
     * loops avchat_connecting. A null type throws at type.name() before anything plays.
     */
    public synchronized void playRinger(RingerTypeEnum type) {
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> play(RingerTypeEnum type) type->" + type.name());
        ringerType = type;
        int audioResId = 0;
        switch (type) {
            case CONNECTING:
                audioResId = R.raw.avchat_connecting;
                loop = true;
                break;
            case NO_RESPONSE:
                audioResId = R.raw.avchat_ring;
                loop = false;
                break;
            case PEER_BUSY:
                audioResId = R.raw.avchat_ring;
                loop = false;
                break;
            case PEER_REJECT:
                audioResId = R.raw.avchat_ring;
                loop = false;
                break;
            case RING:
                audioResId = R.raw.avchat_ring;
                loop = true;
                break;
        }

        // audioResId stays 0 only when no case matched, and then nothing is played.
        if (audioResId != 0) {
            play(audioResId);
        }
    }

    private void play(int rid) {
        initMediaPlayer();

        // In silent or vibrate mode, nothing is prepared, but the player and receiver already
        // exist. Trace: the mode is vibrate when the player is created, so lastRingerMode is
        // vibrate. A later switch to normal differs from it, so the receiver calls playRinger
        // again and the tone starts then.
        int mode = audioManager.getRingerMode();
        if (mode == AudioManager.RINGER_MODE_NORMAL) { // 普通模式
            try {
                // reset returns a reused player to the idle state, which setDataSource requires.
                mediaPlayer.reset();
                AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(rid);
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                mediaPlayer.prepare();
                // The descriptor is closed only after prepare succeeds. An IOException is logged
                // and skips the close.
                assetFileDescriptor.close();
            } catch (IOException e) {
                LogUtil.e(TAG, ">>>>>>>>>>>>>>> play(),  e = " + Log.getStackTraceString(e));
            }
        }
    }

    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            registerVolumeReceiver(true);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.d(TAG, ">>>>>>>>>>>>>>> mediaPlayer onPrepared");
                // Ignores a callback from a player that has since been released and replaced.
                if (mp != mediaPlayer) {
                    LogUtil.w(TAG, "onPrepared() mp != mediaPlayer");
                    return;
                }
                prepared = true;
                // If focus is denied, the player stays prepared but silent.
                if (requestAudioFocus()) {  // 获得焦点成功，开始播放音乐
                    mediaPlayer.setLooping(loop);
                    startPlay();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                LogUtil.d(TAG, ">>>>>>>>>>>>>>> mediaPlayer onSeekComplete");
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                LogUtil.d(TAG, ">>>>>>>>>>>>>>> mediaPlayer onBufferingUpdate , percent = " + percent);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e(TAG, ">>>>>>>>>>>>>>> mediaPlayer onCompletion()");
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG, ">>>>>>>>>>>>>>> mediaPlayer onError what = " + what + " ,extra = " + extra);
                prepared = false;
                // Returning true marks the error as handled, so the completion listener is not
                // invoked for it.
                return true;
            }
        });

        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);// 获得播放设备
        // Seeds the mode history so the first change to normal can be recognised as a real
        // transition.
        lastRingerMode = audioManager.getRingerMode(); // 设置当前铃声模式

        registerVolumeReceiver(true); // 注册铃声模式变化广播
    }

    // 音频焦点获取回调
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.d(TAG, ">>OnAudioFocusChangeListener  onAudioFocusChange () -->  focusChange = " + focusChange);
            // GAIN resumes, full LOSS stops playback and unregisters the receiver, transient LOSS
            // pauses, and ducking is ignored so the tone keeps its volume.
            switch (focusChange) {
                // AUDIOFOCUS_GAIN：已经获取到了音频焦点；
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_GAIN");
                    replayMusic();
                    break;
                // AUDIOFOCUS_LOSS：表示失去了音频焦点，这种可能是被其他的应用程序占用;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_LOSS ");
                    stop();
                    audioManager.abandonAudioFocus(audioFocusListener);
                    break;
                // AUDIOFOCUS_LOSS_TRANSIENT：暂时失去了焦点/因为需要播放一段比较短暂的音频。因此预计在短期（瞬态）内可以重新获取焦点。
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ");
                    pauseMusic();
                    break;
                //AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK：临时失去焦点。可以在当前状态下播放低声闲置
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ");
                    break;
            }
        }
    };

    /**
     * 请求音频焦点
     */
    private boolean requestAudioFocus() {
        // 请求音频焦点（AUDIOFOCUS_GAIN 表示请求得到一个完整的焦点）
        int focusResult = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success, and any other result keeps the tone
        // from starting.
        return (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    private void startPlay() {
        if (prepared) {
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> startPlay() 准备好了，开始播放");
            mediaPlayer.start();
        } else {
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> startPlay() 准备失败");
        }
    }

    private void replayMusic() {
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> replayMusic()");
        // Unlike startPlay, this does not check prepared and resumes whenever the player exists
        // and is not playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> pauseMusic()　即将暂停");
            mediaPlayer.pause();
        } else {
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> pauseMusic()  不暂停，mediaPlayer == null || !mediaPlayer.isPlaying()");
        }
    }

    /**
     * 停止播放，并注销铃声模式变化广播
     */
    public void stop() {
        // After stop(), the player is null, so the next playRinger goes through initMediaPlayer
        // and builds and registers everything again.
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> stop()");
        stopPlayMusic();
        // The flag keeps unregisterReceiver from running for a receiver that is not registered,
        // which would throw IllegalArgumentException.
        if (registered) {
            registerVolumeReceiver(false);
        }
    }

    private void stopPlayMusic() {
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> stopPlayMusic()");
        // Releases the player and abandons focus but leaves the receiver registered. The
        // silent-mode case relies on this to restart the tone later.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.abandonAudioFocus(audioFocusListener);
            prepared = false;
        }

    }

    /**
     * 注册或注销接收铃声模式变化的广播
     */
    private void registerVolumeReceiver(boolean register) {
        LogUtil.d(TAG, "registerVolumeReceiver register = " + register);
        // The same receiver object is reused across register and unregister, which
        // unregisterReceiver needs in order to find it.
        if (ringModeReceiver == null) {
            ringModeReceiver = new RingModeChangeReceiver();
        }
        if (register) {
            // An existing player also passes through here, because initMediaPlayer registers again
            // on every call.
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            // 只接收持有该权限的发送方的广播
            context.registerReceiver(ringModeReceiver, filter, Constants.BroadcastPermission.Permission_Name, null);
        } else {
            context.unregisterReceiver(ringModeReceiver);
            registered = false;
        }
    }

    /**
     * Reads the current mode from AudioManager rather than from the intent extras. The last tone
     * replays only on a real transition into normal. Trace: silent stops playback and records
     * silent, and a later normal differs, so playRinger(ringerType) rebuilds the player. Normal
     * arriving while lastRingerMode is already normal only records it.
     */
    private class RingModeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                int ringerMode = audioManager.getRingerMode();
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT: // 当系统切换到静音模式时，停止播放
                        LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() 现在系统切换到静音模式，停止播放");
                        lastRingerMode = ringerMode;
                        stopPlayMusic();
                        break;
                    case AudioManager.RINGER_MODE_NORMAL: // 当系统切换到普通模式时，继续播放
                        LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() 现在系统切换到普通模式");
                        if (lastRingerMode != -1 && lastRingerMode != ringerMode) {
                            LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() 现在系统切换到普通模式，重新播放");
                            lastRingerMode = ringerMode;
                            playRinger(ringerType); // 重启动

                        } else {
                            lastRingerMode = ringerMode;
                        }
                        break;
                    // Vibrate is only recorded, and any tone already playing keeps playing.
                    case AudioManager.RINGER_MODE_VIBRATE:
                        LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() 现在系统切换到振动模式，不做处理");
                        lastRingerMode = ringerMode;
                        break;
                }
            }
        }
    }
}
