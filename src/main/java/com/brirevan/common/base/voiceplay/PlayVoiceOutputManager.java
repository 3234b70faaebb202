/*
 * Each set method switches the AudioManager route and records the mode. voiceMode is what this
 * class set last, not read back from the system, so it can differ when the route is changed
 * elsewhere. Every set method except the Bluetooth one closes an open SCO link first. The
 * singleton is built from the application context supplied by BuildConfigApi, so it holds no
 * activity.
 */
package com.brirevan.common.base.voiceplay;

import android.content.Context;
import android.media.AudioManager;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.log.LogUtil;

/**
 * Where voice messages are played: loudspeaker, earpiece, wired headset or Bluetooth. Sets the
 * audio route and remembers the one set last (getVoiceMode).
 */
public class PlayVoiceOutputManager {
    private static final String TAG = "PlayVoiceOutputManager";

    public static final int VOICE_MODE_NONE = 0;
    /** Bluetooth with the voice (SCO) link open. */
    public static final int VOICE_MODE_BLUETOOTH_OPEN_SCO = 1;
    public static final int VOICE_MODE_LOUDSPEAKER = 2;
    public static final int VOICE_MODE_EARPHONE = 3;
    /** Bluetooth connected but its voice link closed. */
    public static final int VOICE_MODE_BLUETOOTH_CLOSE_SCO = 4;
    public static final int VOICE_MODE_WIRED_HEADSET = 5;

    private static volatile PlayVoiceOutputManager instance;
    private final AudioManager audioManager;
    /**
     * Stays VOICE_MODE_NONE until a set method or restoreAudioMode runs.
     */
    private int voiceMode = VOICE_MODE_NONE;

    private PlayVoiceOutputManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static PlayVoiceOutputManager getInstance() {
        if (instance == null) {
            synchronized (PlayVoiceOutputManager.class) {
                if (instance == null) {
                    instance = new PlayVoiceOutputManager(BuildConfigApi.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getVoiceMode() {
        return voiceMode;
    }

    public boolean isBlueToothOn() {
        // True for a media (A2DP) or a voice (SCO) Bluetooth link, so a connected headset counts
        // even with SCO closed.
        return audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }

    public boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Whether the route set last is the loudspeaker.
     */
    public boolean isSpeakerphoneOnByRecord() {
        // Reads the recorded mode, not AudioManager.isSpeakerphoneOn, so it stays true if the
        // speaker is turned off elsewhere.
        return voiceMode == VOICE_MODE_LOUDSPEAKER;
    }

    public synchronized void setEarPhoneMode() {
        stopSco();
        // Speaker off together with MODE_IN_COMMUNICATION routes voice to the earpiece.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        voiceMode = VOICE_MODE_EARPHONE;
        LogUtil.i(TAG, "earphone mode");
    }

    public synchronized void setLoudspeakerPlayMode() {
        stopSco();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        voiceMode = VOICE_MODE_LOUDSPEAKER;
        LogUtil.i(TAG, "loudspeaker mode");
    }

    public synchronized void setBluetoothMode() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // SCO is started before setBluetoothScoOn routes audio to it; stopSco undoes both in
        // reverse order.
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        voiceMode = VOICE_MODE_BLUETOOTH_OPEN_SCO;
        LogUtil.i(TAG, "bluetooth mode");
    }

    public synchronized void setWiredHeadset() {
        stopSco();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        voiceMode = VOICE_MODE_WIRED_HEADSET;
        LogUtil.i(TAG, "wired headset mode");
    }

    /**
     * Back to the normal route of the system, as before voice playback.
     */
    public synchronized void restoreAudioMode() {
        stopSco();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Example: with a headset still connected by A2DP the mode becomes
        // VOICE_MODE_BLUETOOTH_CLOSE_SCO; with nothing connected it becomes VOICE_MODE_NONE.
        voiceMode = isBlueToothOn() ? VOICE_MODE_BLUETOOTH_CLOSE_SCO : VOICE_MODE_NONE;
    }

    /**
     * Uses the AudioManager passed in, not this class's own. Example: with a maximum of 15, volume
     * 20 sets 15 and volume -3 sets 0.
     */
    public void setVoiceVolumeByType(AudioManager manager, int flags, int streamType, int volume) {
        int max = manager.getStreamMaxVolume(streamType);
        manager.setStreamVolume(streamType, Math.max(0, Math.min(volume, max)), flags);
    }

    public void logVolume() {
        LogUtil.d(TAG, "mode:" + voiceMode
                + " music:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                + " voiceCall:" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                + " speaker:" + audioManager.isSpeakerphoneOn());
    }

    private void stopSco() {
        // Acts only while SCO is on, so without an open link the route is not touched.
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }
}
