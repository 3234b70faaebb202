/*
 * Reads and writes the user's message-notification sound and vibration switches in SharedTool and
 * combines them into a NotifyType. Both switches read as on when never saved, so a fresh install
 * reports All.
 */
package com.brirevan.common.notifition;

import android.content.Context;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.settings.constant.NotifyType;

public class NotifyHelper {

    /**
     * Sound and vibration give All, sound only gives Voice, vibration only gives Vibrate, and
     * neither gives None.
     */
    public static NotifyType getNotifyType(Context context) {
        boolean isVoice = isVoiceNotify(context);
        boolean isVibrate = isVibrateNotify(context);

        if (isVoice) {
            if (isVibrate) {
                return NotifyType.All;
            }
            return NotifyType.Voice;
        } else {
            if (isVibrate) {
                return NotifyType.Vibrate;
            }
            return NotifyType.None;
        }
    }

    public static boolean isVoiceNotify(Context context) {
        SharedTool mSharedTool = SharedTool.getInstance(context);
        return mSharedTool.getBoolean("msg_notify_voice", true);
    }

    public static boolean isVibrateNotify(Context context) {
        SharedTool mSharedTool = SharedTool.getInstance(context);
        return mSharedTool.getBoolean("msg_notify_vibrate", true);
    }

    /**
     * Nothing is cached here, so a saved value takes effect on the next read.
     */
    public static void setVoiceNotify(Context context, boolean isVoice) {
        SharedTool mSharedTool = SharedTool.getInstance(context);
        mSharedTool.saveBoolean("msg_notify_voice", isVoice);
    }

    public static void setVibrateNotify(Context context, boolean isVibrate) {
        SharedTool mSharedTool = SharedTool.getInstance(context);
        mSharedTool.saveBoolean("msg_notify_vibrate", isVibrate);
    }
}
