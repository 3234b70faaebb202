/*
 * Couples voice-message playback to the proximity sensor. init sets up the audio and power
 * services, a proximity screen-off wake lock and a sensor listener, then applies the stored
 * loudspeaker preference. On each proximity reading during playback, a near reading turns the
 * screen off and routes audio to the earpiece. A far reading wakes the screen and goes back to the
 * loudspeaker if that preference is set. Actual playback is delegated to the shared
 * PlayControlManager. onDestroy unregisters the sensor, releases the wake lock and restores the
 * audio mode.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;

import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.weichat.business.VoiceClickListener;
import com.brirevan.watch.view.weichat.iview.IFragmentChangeListener;
import com.brirevan.watch.view.weichat.manager.voiceplay.PlayControlManager;

import java.text.MessageFormat;

public class VoicePlayPresenter extends BasePresenter<IFragmentChangeListener> {

    private static final String TAG = "VoicePlayPresenter";

    private AudioManager mAudioManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private boolean loudspeakerPlay; //默认状态为扬声器播放
    private SensorEventListener proximityListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
                LogUtil.d(TAG, "onSensorChanged: TYPE_PROXIMITY false");
                return;
            } else {
                LogUtil.d(TAG, "onSensorChanged: TYPE_PROXIMITY true");
            }

            // Skip routing while a wired headset is plugged in or isBlueToothOn reports true, so
            // the earpiece/loudspeaker switch never overrides external output.
            if(mAudioManager.isWiredHeadsetOn() || PlayVoiceOutputManager.getInstance().isBlueToothOn()){
                return;
            }

            float distance = event.values[0];
            if (playControlManager != null) {
                LogUtil.i(TAG, MessageFormat.format("onSensorChanged: .isPlaying(){0}" +
                        "  onSensorChanged:  .isEarPhoneRunningByAutoChange(){1}  " +
                        "distance:{2} mSensor.getMaximumRange(): {3}",
                        playControlManager.isPlaying(), playControlManager.isAutoEarPhone(),
                        distance, proximitySensor.getMaximumRange()));
            }

            // Re-read on every event, defaulting to true, so a mode saved elsewhere takes effect
            // on the next reading.
            loudspeakerPlay = SharedTool.getInstance(mApplicationContext)
                    .getBoolean("weichat_switch_mode_is_loudspeaker_play", true);

            // isAutoEarPhone keeps the switching active even when isPlaying is false.
            if (playControlManager != null
                    && (playControlManager.isPlaying() || playControlManager.isAutoEarPhone())) {
                // A reading at or above the maximum range means nothing is near. For example, with
                // a range of 5.0, a reading of 5.0 takes this branch and 0.0 takes the else
                // branch.
                if (distance >= proximitySensor.getMaximumRange()) { //大于感应距离
                    turnOnScreen();
                    //如果是扬声器播放，点屏幕解锁是不改变模式, 还是保持扬声器播放
                    if (loudspeakerPlay) {
                        playControlManager.switchToLoudspeaker(true);
                    }
                } else { //小于感应距离
                    turnOffScreen();
                    playControlManager.switchToLoudspeaker(false);
                }
            } else { //未在播放时，唤醒屏幕
                // Without playback, even a near reading only wakes the screen, so the screen is
                // never darkened outside playback.
                turnOnScreen();
            }
        }
    };

    private SensorManager sensorManager;
    /**
     * Set true by turnOffScreen and false by turnOnScreen; setScreenOff can overwrite it without
     * touching the wake lock.
     */
    private boolean screenOff;
    private Sensor proximitySensor;

    private PlayControlManager playControlManager;

    public VoicePlayPresenter(IFragmentChangeListener listener) {
        super(listener);
        playControlManager = PlayControlManager.getInstance();
    }

    /**
     * initWakeLock assigns mAudioManager and proximitySensor before registering the listener that
     * reads them, so init must run before proximity handling works.
     */
    public void init() {
        initWakeLock();
        applyLoudspeakerMode();
    }

    /**
     * 默认启动语音播放器时，自动保存为扬声器播放
     */
    private void applyLoudspeakerMode() {
        Context context = XtcApplication.getContext();
        loudspeakerPlay = SharedTool.getInstance(context)
                .getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
        LogUtil.i(TAG, "isLoudspeakerPlay：" + loudspeakerPlay);
        // Writes back only a true value, which persists the default for a key never stored; a
        // stored false is left as it is.
        if (loudspeakerPlay) {
            //默认启动语音播放器时，自动保存为扬声器播放
            SharedTool.getInstance(context).saveBoolean("weichat_switch_mode_is_loudspeaker_play", true);
        }
        playControlManager.restoreAudioMode();
        if(view != null) {
            view.setTopVoiceTipLayout(loudspeakerPlay);
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initWakeLock() {
        Context context = XtcApplication.getContext();
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        //获得电源管理对象
        powerManager = (PowerManager) context.
                getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            LogUtil.e(TAG, "mPowerManager is null");
        }

        //获取PowerManager.WakeLock对象,最后的参数是LogCat里用的Tag
        if (powerManager != null && android.os.Build.VERSION.SDK_INT >= 21) {
            // Created here only on API 21 and above; otherwise turnOffScreen creates it on first
            // use.
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    TAG);
        }
        registerProximitySensor();
    }

    /**
     * 注册距离传感器
     */
    private void registerProximitySensor() {
        sensorManager = (SensorManager) XtcApplication.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(proximityListener, proximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LogUtil.e(TAG, "mSensorManager is null");
        }
    }

    /**
     * Cancels any pending delayed start first, then stops only if playback is actually running.
     */
    public void stop() {
        if(playControlManager != null) {
            playControlManager.cancelDelayedStart();
            if (playControlManager.isPlaying()) {
                playControlManager.stop();
            }
        }
    }

    /**
     * No null check here; this relies on the constructor having set playControlManager.
     */
    public boolean isPlaying() {
        return  playControlManager.isPlaying();
    }
    
    /**
     * Pausing only lowers the volume through lowerVolume, and resume raises it again; playback
     * itself is not halted.
     */
    public void pause() {
        if(playControlManager != null) {
            playControlManager.lowerVolume();
        }
    }
    
    public void resume() {
        if(playControlManager != null) {
            playControlManager.raiseVolume();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "VoicePlayPresenter destroy");
        //释放距离传感器
        if (sensorManager != null && proximityListener != null) {
            sensorManager.unregisterListener(proximityListener);
        }
        // Drop the proximity wake lock if the screen was turned off during playback.
        turnOnScreen();
        //恢复系统默认的音频模式
        if(playControlManager != null) {
            playControlManager.restoreAudioMode();
        }

        // Destroys the shared instance only after restoreAudioMode has used it. The static flag is
        // then cleared so VoiceClickListener no longer reports playback as running.
        PlayControlManager.getInstance().destroy();
        VoiceClickListener.isPlaying = false;
    }

    public boolean isScreenOff() {
        return screenOff;
    }

    public void setScreenOff(boolean screenOff) {
        this.screenOff = screenOff;
    }

    /**
     * 关闭屏幕
     */
    @SuppressLint("InvalidWakeLockTag")
    private void turnOffScreen() {
        LogUtil.i(TAG, "-------------------setScreenOff-----------------------");
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        TAG);
            }
        }else {
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        TAG);
            }
        }

        // Each near reading calls acquire again without a release in between, so the lock can be
        // acquired several times before turnOnScreen runs.
        wakeLock.acquire();
        screenOff = true;
    }

    /**
     * 唤醒屏幕
     */
    private void turnOnScreen() {
        if (wakeLock != null) {
            // With reference counting off, one release frees the lock however many times it was
            // acquired, for example after two near readings. Nulling it makes the next
            // turnOffScreen build a fresh lock.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;

            screenOff = false;
            LogUtil.i(TAG, "-------------------setScreenOn-----------------------");
        }
    }

}
