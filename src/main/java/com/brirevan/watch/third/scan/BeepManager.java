/*
 * Plays a short beep and a vibration when a scan succeeds. Whether to beep is decided from the
 * ringer mode, once in the constructor and again whenever updatePrefs is called.
 */
package com.brirevan.watch.third.scan;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.brirevan.log.LogUtil;

/**
 * 扫码成功时的提示音与振动；手机处于静音或振动模式时不响提示音
 */
public final class BeepManager {

    private static final String TAG = "BeepManager";

    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    /**
     * 按当前响铃模式决定是否响提示音
     */
    public void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Beeps only in normal ringer mode; if the AudioManager cannot be obtained it defaults to
        // beeping.
        playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // Vibration is always on and does not depend on the ringer mode.
        vibrate = true;
    }

    public void playBeepSoundAndVibrate() {
        if (playBeep) {
            try {
                // A new generator is created for each beep, on the music stream at half of the
                // maximum volume.
                ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
            } catch (RuntimeException e) {
                LogUtil.w(TAG, "beep failed", e);
            }
        }
        if (vibrate) {
            // A missing vibrator service is skipped without error.
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }
}
