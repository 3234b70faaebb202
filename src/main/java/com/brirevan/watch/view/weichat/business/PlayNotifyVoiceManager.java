/*
 * Limits notification alerts to about one per second. play hands the shared vibrateSubscriber to
 * RxDebounceUtil under this class's TAG with a one-second window, and that subscriber vibrates for
 * 300 ms. The single instance comes from a holder class, and its constructor loads the default
 * notification ringtone into the static ringtone field.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 对通知提醒做防抖处理，保证短时间内只提醒一次
 *
 *
 */
public class PlayNotifyVoiceManager {
    private static final String TAG = "PlayNotifyVoiceManager";

    public static Ringtone ringtone;

    /**
     * One subscriber instance is reused by every play call. Errors from the stream are ignored,
     * and failures while vibrating are logged.
     */
    private Subscriber vibrateSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @SuppressWarnings("deprecation")
        @Override
        public void onNext(Object o) {
            try {
                Vibrator vibrator = (Vibrator) BuildConfigApi.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // API 26 and later use a one-shot VibrationEffect at default amplitude; older
                    // versions call vibrate with a duration.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(300);
                    }
                }
                LogUtil.d(TAG, "play notify  voice");
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    };


    private static class SingleInstance {
        /**
         * The holder class creates the instance on the first getInstance call, and the JVM runs
         * that class initialization only once.
         */
        private static final PlayNotifyVoiceManager instance = new PlayNotifyVoiceManager();
    }

    private PlayNotifyVoiceManager() {
        // The ringtone is fetched only while the static field is still null.
        if (ringtone == null) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(XtcApplication.getContext(), notification);
        }
    }

    public static PlayNotifyVoiceManager getInstance() {
        return SingleInstance.instance;
    }

    public void play() {
        // Debounces under the TAG key with a one-second window before the subscriber runs.
        RxDebounceUtil.getInstance().debounce(TAG, 1, TimeUnit.SECONDS, vibrateSubscriber).start(TAG, "");
    }
}
