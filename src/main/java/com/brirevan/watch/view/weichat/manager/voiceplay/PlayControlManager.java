/*
 * Singleton that plays chat voice messages and ringtones, choosing AMR or OPUS players by file
 * type and loudspeaker or earpiece output by the stored preference and any attached headset or
 * Bluetooth device. playVoice picks the player pair and sets the audio route through
 * PlayVoiceOutputManager. It then calls play at once, or schedules it after a delay so the route
 * change can settle. play takes transient audio focus and prepares currentPlay, and that player's
 * listener starts playback and reports to the shared PlayCallback. Mode switches stop the player,
 * keep its position in seekPosition and resume on the other player.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.weichat.business.ChatTechCollectHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 语音播放管理<br/>
 * 播放之前会申请焦点，申请失败无法播放<br/>
 *
 */
public class PlayControlManager {
    private static final String TAG = "PlayControlManager";
    /**
     * RxLifeManager key for pending delayed audio-mode changes; playVoice, switchToLoudspeaker and
     * both set*AudioMode methods cancel it first, so an older timer cannot overwrite a route
     * chosen later.
     */
    public static final String DELAY_CHANGE_AUDIO_TYPE_KEY = "key_delay_change_audio_type";
    /**
     * Compared case-insensitively with Build.MANUFACTURER to give the earpiece route a longer 1300
     * ms start delay.
     */
    private static final String MANUFACTURER_HUAWEI = "HUAWEI";
    /**
     * Preference read by isLoudspeakerMode and switchToLoudspeaker; when unset it reads as true,
     * so loudspeaker is the default.
     */
    public static final String LOUDSPEAKER_PLAY_SWITCH_KEY = "weichat_switch_mode_is_loudspeaker_play";

    /**
     * 延迟开始播放
     */
    public static final String DELAY_START_PLAY_KEY = "delay start play";

    /**
     * Players are created lazily by playVoice and reused for later messages; destroy releases each
     * one that exists.
     */
    private LoudspeakerBaseOPUSPlay opusLoudspeakerPlay;
    private EarPhoneBaseOPUSPlay opusEarPhonePlay;
    private IVoicePlay amrLoudspeakerPlay;
    private IVoicePlay amrEarPhonePlay;
    /**
     * Created on the first ringtone call and reused; it is stopped before each new set of media
     * data.
     */
    private RingtonePlay ringtonePlay;

    /**
     * 播放前的的预设音频文件属性
     */
    private IVoicePlay loudspeakerPlay;
    /**
     * loudspeakerPlay and earPhonePlay point to the AMR or OPUS pair chosen by the last playVoice
     * and stay null until then, so playVoice must run before play, pauseForModeSwitch or a delayed
     * start.
     */
    private IVoicePlay earPhonePlay;

    /**
     * 当前将要播放的语音播放器
     */
    private IVoicePlay currentPlay;

    /**
     * The holder class is initialised on first access, and the JVM makes class initialisation
     * thread-safe, so exactly one instance is built.
     */
    public static PlayControlManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private static class SingleInstance {
        private static final PlayControlManager INSTANCE = new PlayControlManager();
    }

    /**
     * Field initialisers run before this body, so manufacturer and mAudioManager are already set
     * when it is logged.
     */
    private PlayControlManager() {
        LogUtil.i(TAG, "manufacturer: " + manufacturer + " product: " + Build.PRODUCT);
    }

    /**
     * Set by playVoice and cleared by destroy; the focus listener and the player listener both
     * report through it.
     */
    private PlayCallback callback;
    /**
     * Position captured by a mode switch; the player listener seeks to it on start and then resets
     * it to 0, and stop also resets it.
     */
    private long seekPosition;
    private String mFilePath;
    /**
     * True from prepareMedia until the listener's onStart; while it is set, switchToLoudspeaker
     * refuses to move to the earpiece.
     */
    private boolean preparing;

    private Context mContext = XtcApplication.getContext();
    private AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    private String manufacturer = Build.MANUFACTURER;
    /**
     * Set when switchToLoudspeaker(false) moves a playing message to the earpiece; it forces
     * isLoudspeakerMode to false until switchToLoudspeaker(true) or setLoudspeakerAudioMode clears
     * it.
     */
    private boolean autoEarPhone;

    /**
     * Registered through requestAudioFocus with AUDIOFOCUS_GAIN_TRANSIENT. Both kinds of loss stop
     * the player and report onStop, but only a permanent loss also abandons focus. Gain and duck
     * events are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.w("should not print this log!");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (currentPlay != null) {
                        currentPlay.stopMedia();
                    }
                    if (callback != null) {
                        callback.onStop();
                    }
                    LogUtil.w("短暂失去焦点, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT!");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.w("should not print this log!");
                    //音量抖动
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (currentPlay != null) {
                        currentPlay.stopMedia();
                    }
                    if (callback != null) {
                        callback.onStop();
                    }
                    abandonAudioFocus();
                    LogUtil.w("永久失去焦点,要释放资源 AudioManager.AUDIOFOCUS_LOSS!");
                    break;
                default:
                    LogUtil.w("should not print this log!");
                    break;
            }
        }
    };

    /**
     * 预备来电铃声数据
     */
    public synchronized void prepareDefaultRingtone() {
        PlayVoiceOutputManager.getInstance().restoreAudioMode();
        if (ringtonePlay == null) {
            ringtonePlay = new RingtonePlay();
            LogUtil.d(TAG, "create new ringtone play.");
        }
        // Halts a ringtone that may still be sounding before the shared player is given new data.
        ringtonePlay.stopMedia();
        // Passes null instead of a resource id, so which default tone plays is left to
        // RingtonePlay.
        ringtonePlay.setMediaData(mContext, null);
        ringtonePlay.setStreamTypeAndAudioMode(mAudioManager);
        ringtonePlay.prepareMedia();
        ringtonePlay.setListener(new IMediaPlayListener() {
            @Override
            public void onError(IVoicePlay play, int what, int extra, String error) {
                LogUtil.e(TAG, "what:" + what + "  extra:" + extra + " " + error);
            }

            @Override
            public void onStart(IVoicePlay play) {
                //铃声播放无需申请音频焦点
                LogUtil.d(TAG, "start ringtone play");
                // Playback starts only in this prepared notification, and it takes no audio focus,
                // unlike play.
                ringtonePlay.start();
            }

            @Override
            public void onCompletion(IVoicePlay play) {
                LogUtil.d(TAG, "ringtone play end");
            }
        });
    }

    /**
     * 播放铃声
     *
     * @param callback 回调
     * @param rawResId 默认铃声的资源id
     */
    public synchronized void playRingtone(int rawResId, @NonNull final PlayCallback callback) {
        // Same setup as prepareDefaultRingtone, but with a resource id and with events forwarded
        // to the caller.
        PlayVoiceOutputManager.getInstance().restoreAudioMode();
        if (ringtonePlay == null) {
            ringtonePlay = new RingtonePlay();
            LogUtil.d(TAG, "create new ringtone play.");
        }
        ringtonePlay.stopMedia();
        ringtonePlay.setMediaData(mContext, rawResId);
        ringtonePlay.setStreamTypeAndAudioMode(mAudioManager);
        ringtonePlay.prepareMedia();
        ringtonePlay.setListener(new IMediaPlayListener() {
            @Override
            public void onError(IVoicePlay play, int what, int extra, String error) {
                LogUtil.e(TAG, "what:" + what + "  extra:" + extra + " " + error);
                // Errors are reported as onComplete so the caller clears its playing state.
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onStart(IVoicePlay play) {
                //铃声播放无需申请音频焦点
                LogUtil.d(TAG, "start ringtone play");
                ringtonePlay.start();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onCompletion(IVoicePlay play) {
                LogUtil.d(TAG, "ringtone play end");
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 播放语音
     *
     * @param filePath 录音文件路径
     * @param callback 回调
     */
    public synchronized void playVoice(String filePath, @NonNull final PlayCallback callback) {
        // Drops any pending delayed route change so it cannot override the route chosen below.
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");
        // The file format alone decides whether the AMR or the OPUS player pair is used.
        boolean isOpusFile = VoiceDataUtil.isOpusFile(filePath);
        LogUtil.d(TAG, "playVoice isOpusFile:" + isOpusFile);
        //动态设置播放器，opus格式文件对应不同的播放器
        if (!isOpusFile) {
            if (amrLoudspeakerPlay == null) {
                amrLoudspeakerPlay = new AMRLoudspeakerPlay();
            }
            if (amrEarPhonePlay == null) {
                amrEarPhonePlay = new AMREarPhonePlay();
            }
            loudspeakerPlay = amrLoudspeakerPlay;
            earPhonePlay = amrEarPhonePlay;
        } else {
            if (opusLoudspeakerPlay == null) {
                opusLoudspeakerPlay = new LoudspeakerBaseOPUSPlay();
            }
            if (opusEarPhonePlay == null) {
                opusEarPhonePlay = new EarPhoneBaseOPUSPlay();
            }
            loudspeakerPlay = opusLoudspeakerPlay;
            earPhonePlay = opusEarPhonePlay;

        }
        //设置默认音量
        loudspeakerPlay.setVolume(getCurrentVolume());
        // Saved before any branch, because delayed starts read callback and mFilePath later
        // through play and prepareMediaToPlay.
        this.callback = callback;
        this.mFilePath = filePath;
        //避免之前手动切换至蓝牙模式
        PlayVoiceOutputManager playCtrl = PlayVoiceOutputManager.getInstance();
        // Bluetooth takes precedence and always returns here: with SCO already open it plays at
        // once, otherwise it switches to Bluetooth and starts after 500 ms.
        if (playCtrl.isBlueToothOn()) {
            if (playCtrl.getVoiceMode() == PlayVoiceOutputManager.VOICE_MODE_BLUETOOTH_OPEN_SCO) {
                LogUtil.i(TAG, "current voice mode is  BLUETOOTH_OPEN_SCO,start play.");
                play();
            } else {
                playCtrl.setBluetoothMode();
                //语音播放就必须注意延迟启动播放
                scheduleStart(500);
                LogUtil.i(TAG, "change to bluetooth mode,delay time start play");
            }
            return;
        }
        //需要区分是耳机模式的话，如果是华为需要延迟开始
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(manufacturer) && !isLoudspeakerMode()) {
            // A second request while the earpiece is playing is ignored. onStart is reported
            // before the delayed start and again by the player listener when playback begins.
            if (isPlaying()) {
                LogUtil.i(TAG, "is HUAWEI earphone mode running,don't continue play again");
                return;
            }
            if (this.callback != null) {
                this.callback.onStart();
            }
            //避免之前手动切换至蓝牙模式
            if (playCtrl.getVoiceMode() == PlayVoiceOutputManager.VOICE_MODE_BLUETOOTH_CLOSE_SCO) {
                // From closed-SCO Bluetooth mode the start waits 100 ms, and from any other
                // non-earpiece mode 1300 ms. If the mode is already earpiece, neither branch runs
                // and the code falls through to the general earpiece branch, which reports onStart
                // again and waits 500 ms.
                playCtrl.setEarPhoneMode();
                scheduleStart(100);
                return;
            } else if (playCtrl.getVoiceMode() != PlayVoiceOutputManager.VOICE_MODE_EARPHONE) {
                playCtrl.setEarPhoneMode();
                LogUtil.i(TAG, "huawei,earphone mode need delay start play voice");
                //语音播放就必须注意延迟启动播放
                scheduleStart(1300);
                return;
            }
        }
        // General earpiece path: the earpiece mode is set, then the start waits 100 ms after
        // closed-SCO Bluetooth mode and 500 ms in every other case.
        if (!isLoudspeakerMode()) {
            if (isPlaying()) {
                LogUtil.i(TAG, " earphone mode running,don't continue play again");
                return;
            }
            if (this.callback != null) {
                this.callback.onStart();
            }
            //避免之前手动切换至蓝牙模式
            if (playCtrl.getVoiceMode() == PlayVoiceOutputManager.VOICE_MODE_BLUETOOTH_CLOSE_SCO) {
                playCtrl.setEarPhoneMode();
                scheduleStart(100);
            } else {
                playCtrl.setEarPhoneMode();
                LogUtil.i(TAG, "earphone mode need delay start play voice");
                //语音播放就必须注意延迟启动播放
                scheduleStart(500);
            }
        } else {
            //默认外放模式，而且无需延迟开始
            setLoudspeakerAudioMode(false);
            LogUtil.i(TAG, "normal play,no delay.");
            // Loudspeaker is the only path that applies the route and plays with no delay.
            play();
        }
    }

    /**
     * 播放
     */
    public void play() {
        // Also run by the scheduleStart timer on the main thread. If focus is refused, nothing
        // plays and the callback is not told.
        LogUtil.i(TAG, "do play");
        if (requestAudioFocus()) {
            if (currentPlay != null) {
                // The previous player is stopped and reset, so switching players never leaves two
                // sources sounding.
                currentPlay.stopMedia();
                currentPlay.resetMedia();
                LogUtil.i(TAG, "reset media  before play");
            }
            // The player is chosen here and not in playVoice, so a headset plugged in during the
            // delay still picks the earpiece player.
            if (isLoudspeakerMode()) {
                currentPlay = loudspeakerPlay;
            } else {
                currentPlay = earPhonePlay;
            }
            currentPlay.resetMedia();
            prepareMediaToPlay();
        } else {
            LogUtil.d(TAG, "don't had audioFocus.");
        }
    }

    /**
     * 准备播放
     */
    private void prepareMediaToPlay() {
        // Order matters: data, then stream type, then the listener, then prepare. The listener
        // must be in place before prepareMedia because its onStart is what starts playback.
        currentPlay.setMediaData(mFilePath);
        currentPlay.setStreamTypeAndAudioMode(mAudioManager);

        setPlayListener(currentPlay);
        LogUtil.d(TAG, "prepareMediaToPlay");
        currentPlay.prepareMedia();
        preparing = true;
    }

    private void setPlayListener(IVoicePlay play) {
        play.setListener(new IMediaPlayListener() {
            @Override
            public void onError(IVoicePlay play, int what, int extra, String error) {
                LogUtil.e("play voice error...what:" + what + " extra:" + extra + " " + error);
                ChatTechCollectHelper.recordMediaPlayError(mContext, "voice", what, extra);
                // Errors are reported as onComplete so the caller clears its state.
                if (PlayControlManager.this.callback != null) {
                    //语音异常,发送complete事件去清除状态
                    PlayControlManager.this.callback.onComplete();
                }
            }

            @Override
            public void onStart(IVoicePlay play) {
                preparing = false;
                LogUtil.i(TAG, "start play voice " + play);
                if (play != null) {
                    // For a fresh message seekPosition is 0. After a switch it holds the captured
                    // position: 3200 captured in pauseForModeSwitch gives seekTo(3200), then a
                    // reset to 0 so the next message starts from the beginning.
                    if (seekPosition >= 0) {
                        //开始播放也得seek到停止时的位置
                        play.seekTo(seekPosition);
                        LogUtil.i(TAG, "seek to position:" + seekPosition);
                        seekPosition = 0;
                    }
                    play.start();
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onCompletion(IVoicePlay play) {
                onVoiceComplete();
            }
        });
    }

    /**
     * 语音播放完毕
     */
    private void onVoiceComplete() {
        LogUtil.i(TAG, "play voice complete");
        // Focus is released before the caller is told, so the caller can start another sound at
        // once.
        abandonAudioFocus();
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * 为了切换模式需要暂停播放
     */
    public void pauseForModeSwitch() {
        // Acts only while playing. It keeps the position, stops, picks the player for the current
        // mode, sets its route and restarts after 500 ms through play, which takes focus again and
        // prepares mFilePath.
        if (currentPlay == null) {
            LogUtil.w(TAG, "mCurrentVoicePlay==null");
            return;
        }
        if (currentPlay.isPlaying()) {
            seekPosition = currentPlay.getCurrentPlayPosition();
            LogUtil.i(TAG, " mediaPlayer 停止下 mCurrentPlayPosition:" + seekPosition);
            currentPlay.stopMedia();
            if (isLoudspeakerMode()) {
                //外放
                currentPlay = loudspeakerPlay;
                setLoudspeakerAudioMode(false);
            } else {
                //耳机
                currentPlay = earPhonePlay;
                PlayVoiceOutputManager.getInstance().setEarPhoneMode();
            }
            scheduleStart(500);
        }
    }

    /**
     * 延时播放
     */
    private void scheduleStart(long milliFor) {
        // Any earlier pending start is cancelled, so at most one start is queued. The timer runs
        // on io and delivers on the main thread, and cancelDelayedStart or the "on_stop" event can
        // drop it.
        cancelDelayedStart();
        Observable.timer(milliFor, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(DELAY_START_PLAY_KEY, "on_stop"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogUtil.i(TAG, " delay mediaPlayer.start()");
                        // The mode is checked again when the timer fires, because headset or
                        // preference state may have changed during the delay.
                        if (isLoudspeakerMode()) {
                            setLoudspeakerAudioMode(false);
                        }
                        play();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });

    }


    /**
     * 判断外放还是耳机<br/>
     * 记录切换前的模式<br/>
     * 耳机插上强制使用耳机<br/>
     * 蓝牙接上强制使用蓝牙<br/>
     * 自动切换成耳机模式时除外
     *
     * @return 是否是外放
     */
    public boolean isLoudspeakerMode() {
        // True only when the preference allows loudspeaker, the switch was not automatic, and
        // neither a wired headset nor Bluetooth is connected. For example, with the preference
        // true and a wired headset plugged in, the result is false and earPhonePlay is used.
        return SharedTool.getInstance(mContext).getBoolean(LOUDSPEAKER_PLAY_SWITCH_KEY, true)
                && !isAutoEarPhone() && !PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()
                && !PlayVoiceOutputManager.getInstance().isBlueToothOn();
    }

    /**
     * 切换模式
     *
     * @param isLoudspeakerPlay 是否切换至外放
     */
    public void switchToLoudspeaker(boolean isLoudspeakerPlay) {
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");
        PlayVoiceOutputManager.getInstance().logVolume();
        if (currentPlay == null) {
            LogUtil.i(TAG, "don't had voice play");
            return;
        }
        if (isLoudspeakerPlay) {
            LogUtil.i(TAG, "isLoudspeakerPlay && !isWiredHeadsetOn()");
            // Returns early when the recorded route is already the speaker and the earpiece was
            // not chosen automatically.
            if (PlayVoiceOutputManager.getInstance().isSpeakerphoneOnByRecord() && !isAutoEarPhone()) {
                LogUtil.i(TAG, "已经是外放模式了，不要重复设置");
                return;
            }
            //设置回外放模式
            autoEarPhone = false;
            if (currentPlay.isPlaying()) {
                seekPosition = currentPlay.getCurrentPlayPosition();
                LogUtil.i(TAG, "外放  停止下 mCurrentPlayPosition:" + seekPosition);
                currentPlay.stopMedia();
                currentPlay = loudspeakerPlay;
                //切换至外放模式
                setLoudspeakerAudioMode(false);
                scheduleStart(500);
            }
        } else {
            // No move to the earpiece while a player is preparing or when the recorded route is
            // already not the speaker.
            if (preparing) {
                LogUtil.i(TAG, "正在初始化media，不能切换模式");
                return;
            }
            if (!PlayVoiceOutputManager.getInstance().isSpeakerphoneOnByRecord()) {
                LogUtil.i(TAG, "is earphone mode,don't continue");
                return;
            }
            if (currentPlay.isPlaying()) {
                LogUtil.i(TAG, "isAutoEarPhoneMode:true");
                // If the stored preference is already earpiece, playback keeps its current route.
                if (!SharedTool.getInstance(mContext).getBoolean(LOUDSPEAKER_PLAY_SWITCH_KEY, true)) {
                    LogUtil.i(TAG, " 当前记录中的模式也为听筒，不需要修改，可以继续播放");
                    return;
                }
                if (currentPlay.isPlaying()) {
                    LogUtil.i(TAG, " 听筒模式播放 停止下");
                    currentPlay.stopMedia();
                }
                // The earpiece route is applied 400 ms later by setEarPhoneAudioMode(true). The
                // restart waits 1300 ms on Huawei and 500 ms elsewhere, so the route change lands
                // before playback resumes.
                autoEarPhone = true;
                currentPlay = earPhonePlay;
                setEarPhoneAudioMode(true);
                if (MANUFACTURER_HUAWEI.equalsIgnoreCase(manufacturer)) {
                    scheduleStart(1300);
                } else {
                    scheduleStart(500);
                }
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Acts only while playing: it clears the saved position, releases focus, stops and reports
        // onStop. Exceptions are logged and swallowed.
        try {
            if (currentPlay != null && currentPlay.isPlaying()) {
                LogUtil.i(TAG, "---stop----");
                seekPosition = 0;
                abandonAudioFocus();
                if (currentPlay != null) {
                    currentPlay.stopMedia();
                }
                if (callback != null) {
                    callback.onStop();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 退出时调用
     */
    public void destroy() {
        // Releases every player created so far, and nulls callback so later player events reach no
        // caller.
        try {
            LogUtil.i(TAG, "release media");
            if (amrLoudspeakerPlay != null) {
                amrLoudspeakerPlay.releaseMedia();
            }
            if (amrEarPhonePlay != null) {
                amrEarPhonePlay.releaseMedia();
            }
            if (opusLoudspeakerPlay != null) {
                opusLoudspeakerPlay.releaseMedia();
            }
            if (opusEarPhonePlay != null) {
                opusEarPhonePlay.releaseMedia();
            }
            if (ringtonePlay != null) {
                ringtonePlay.releaseMedia();
            }
        } catch (Exception e) {
            LogUtil.e("PlayControlManager", e);
        }
        callback = null;
    }

    /**
     * @return 返回当前播放是否是自动切换成耳机模式
     */
    public boolean isAutoEarPhone() {
        return autoEarPhone;
    }

    /**
     * @return true if is playing
     */
    public boolean isPlaying() {
        return currentPlay != null && currentPlay.isPlaying();
    }

    public void restoreAudioMode() {
        LogUtil.d(TAG, "restoreAudioMode.");
        // Bluetooth is left untouched. Otherwise a wired headset gets its own route, and with
        // neither connected loudspeaker mode is set after a 1000 ms delay.
        if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            //蓝牙则不切换
            LogUtil.w("PlayControlManager", "is bluetooth ,don't change");
            return;
        }
        //蓝牙优先级最高，关闭蓝牙才处理有线耳机
        if (PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()) {
            PlayVoiceOutputManager.getInstance().setWiredHeadset();
        } else {
            setLoudspeakerAudioMode(true);
        }
    }

    /**
     * 设置听筒模式<br/>
     * {@link PlayVoiceOutputManager#setEarPhoneMode()}<br/>
     * 在语音播放时调用
     *
     * @param delay 是否延时
     */
    public void setEarPhoneAudioMode(boolean delay) {
        LogUtil.i(TAG, "听筒模式");
        // Cancels an earlier pending change first, so only the latest route request takes effect.
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");

        if (!delay) {
            PlayVoiceOutputManager.getInstance().setEarPhoneMode();
        } else {
            // The timer emits one value and completes, so the mode is set in onCompleted about 400
            // ms later. The "on_pause" binding can drop it before then.
            Observable.timer(400, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifeManager.getInstance().bindLifeEvent(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause"))
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            PlayVoiceOutputManager.getInstance().setEarPhoneMode();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, e);
                        }

                        @Override
                        public void onNext(Long aLong) {
                        }
                    });
        }


    }

    /**
     * 设置外放模式<br/>
     * {@link PlayVoiceOutputManager#setLoudspeakerPlayMode()}<br/>
     *
     * @param delay 是否延时
     */
    private void setLoudspeakerAudioMode(boolean delay) {
        // autoEarPhone is cleared at once, even when the route change itself waits 1000 ms.
        autoEarPhone = false;
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");
        if (!delay) {
            setLoudspeakerPlayMode();
        } else {
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifeManager.getInstance().bindLifeEvent(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause"))
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            setLoudspeakerPlayMode();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, e);
                        }

                        @Override
                        public void onNext(Long aLong) {
                        }
                    });
        }
    }

    private void setLoudspeakerPlayMode() {
        // Bluetooth wins even when loudspeaker output is asked for.
        if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            //蓝牙优先
            PlayVoiceOutputManager.getInstance().setBluetoothMode();
        } else {
            // 设置外放
            PlayVoiceOutputManager.getInstance().setLoudspeakerPlayMode();

            int currentSystemVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The system music volume is raised back to the player's stored volume only when it is
            // not higher. With 7 stored and a system volume of 5, it is set to 7; with a system
            // volume of 9, it is left alone.
            if (loudspeakerPlay != null && currentSystemVoice <= loudspeakerPlay.getVolume()) {
                //音量不高于播放器记录的音量时，恢复为播放器记录的音量
                int fixVol = loudspeakerPlay.getVolume();
                LogUtil.i(TAG, "fix vol is:" + fixVol);
                PlayVoiceOutputManager.getInstance().setVoiceVolumeByType(mAudioManager, 0, AudioManager.STREAM_MUSIC, fixVol);
            }

        }
    }

    /**
     * 取消延迟开始播放
     */
    public void cancelDelayedStart() {
        // Cancels the timer that scheduleStart registered under the same key and event.
        RxLifeManager.getInstance().cancelSubscribe(DELAY_START_PLAY_KEY, "on_stop");
    }

    /**
     * 放弃音频焦点
     */
    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 请求音频焦点
     *
     * @return 是否成功
     */
    private boolean requestAudioFocus() {
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; any other result makes play give up.
        return mAudioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) ==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 获取当前播放音量
     *
     * @return 媒体音量
     */
    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * raiseVolume and lowerVolume do the same thing: they copy the current system music volume
     * into loudspeakerPlay, which setLoudspeakerPlayMode later uses as the volume to restore.
     * Neither applies a direction.
     */
    public void raiseVolume() {
        if (loudspeakerPlay != null) {
            int currentVolume = getCurrentVolume();
            loudspeakerPlay.setVolume(currentVolume);
            LogUtil.d(TAG, "raiseVolume:" + currentVolume);
        }
    }

    public void lowerVolume() {
        if (loudspeakerPlay != null) {
            int currentVolume = getCurrentVolume();
            loudspeakerPlay.setVolume(currentVolume);
            LogUtil.d(TAG, "lowerVolume:" + currentVolume);
        }
    }

    /**
     * 播放回调
     */
    public interface PlayCallback {
        /**
         * 准备播放
         */
        void onStart();

        /**
         * 播放完毕
         */
        void onComplete();


        /**
         * 播放被停止
         */
        void onStop();
    }
}
