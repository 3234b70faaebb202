/*
 * Schedules and cancels one wake-up broadcast with action ACTION_RECONNECT, limited to this app's
 * package and timed on the elapsed-realtime clock. The constructor builds the PendingIntent once,
 * and alarmCancel uses it. alarmSet builds an equal intent with the same request code and
 * FLAG_UPDATE_CURRENT, so both resolve to the same PendingIntent and a cancel removes what a set
 * armed. alarmSet also stores the trigger time so alarmCurrentPeriodTime can report how long is
 * left.
 */
package com.brirevan.im.core.push.reconnect;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * <p>
 * <ul>
 *     ならすアラーム管理・キャンセル機能として担当。
 * </ul>
 * </p>
 */
public class ReconnectAlarm {

    private static final String TAG = LogTag.tag("ReconnectAlarm");

    public static final String ACTION_RECONNECT = "com.brirevan.im.core.push.reconnect.ReconnectAlarm.reconnect";
    /**
     * volatile so a read in alarmCurrentPeriodTime on another thread sees the latest value stored
     * by alarmSet.
     */
    private volatile long alarmTime;
    /**
     * Taken from this object's hashCode, which keys the PendingIntent to this instance.
     */
    private final int requestCode = hashCode();
    private final PendingIntent pendingIntent;

    private Context context;

    public ReconnectAlarm(Context context) {
        this.context = context;
        pendingIntent = createPendingIntent(context, requestCode);
    }

    public void alarmCancel() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        LogUtil.i(TAG, "cancel connectAlarmSet.");
    }

    /**
     * Milliseconds left until the stored trigger. The result is negative once the trigger has
     * passed, and also before any alarmSet, when alarmTime is still 0.
     */
    public long alarmCurrentPeriodTime() {
        return alarmTime - SystemClock.elapsedRealtime();
    }

    /**
     * AlarmManager.ELAPSED_REALTIME_WAKEUP
     * <ul>
     *  <li>AlarmManager.RTC_WAKEUP</li>
     *  <li>AlarmManager.ELAPSED_REALTIME_WAKEUP</li>
     *  <li>AlarmManager.RTC</li>
     *  <li>AlarmManager.ELAPSED_REALTIME</li>
     * </ul>
     * @param triggerAtMillis elapsed realtime at which the alarm fires
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void alarmSet(long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context, requestCode);
        // From KitKat on, plain set() may be batched and delayed by the system, so setExact keeps
        // the wake-up on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        }else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        }
        alarmTime = triggerAtMillis;
        LogUtil.i(TAG, "connectAlarmSet triggerAtMillis = " + triggerAtMillis);
    }

    private static PendingIntent createPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECONNECT);
        return PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
