/*
 * Runs one timer type on AlarmManager. Each instance registers its own broadcast receiver for an
 * action ending in the schedule type. schedule arms a wakeup alarm on the elapsed-realtime clock
 * whose PendingIntent broadcasts that action. When the broadcast arrives, or at once for a zero
 * delay, doAlarm calls the shared SchedulerCallback, logs completion and sends a trigger broadcast
 * carrying the schedule type. cancel removes the alarm and clears the pending task.
 */
package com.brirevan.im.core.common.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Alarm调用处环境
 */
class AlarmScheduler extends BaseTimerScheduler {

    private static final String TAG = LogTag.tag("AlarmScheduler");

    /**
     * The action gets the schedule type appended, so each scheduler type has its own broadcast
     * action, e.g. "com.brirevan.alarm.action100" for heartbeat.
     */
    private String ACTION_ALARM = "com.brirevan.alarm.action";
    private final int requestCode;
    private AlarmManager alarmManager;
    private Context mContext;
    private PendingIntent pendingIntent;

    AlarmScheduler(Context context, int scheduleType, SchedulerManager.SchedulerCallback schedulerCallback) {
        super(scheduleType, schedulerCallback);
        // The request code is this instance's hash code, so each scheduler builds its own
        // PendingIntent. Rebuilding with the same code and action reuses that PendingIntent, and
        // arming it again replaces the earlier alarm.
        requestCode = hashCode();

        this.mContext = context;
        // This append must come before register, because the receiver's filter is built from
        // ACTION_ALARM.
        ACTION_ALARM = ACTION_ALARM + scheduleType;

        //注册receiver
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        alarmReceiver.register(context);
    }

    @Override
    public boolean schedule(BaseSchedulerTask task) {
        super.schedule(task);
        // super.schedule leaves the stored task unchanged when given null, so this only fails if
        // nothing was stored before.
        if (waitSchedulerTask == null) {
            LogUtil.d(TAG, "waitSchedulerTask is null");
            return false;
        }

        // A zero delay fires synchronously on the calling thread and never sets a PendingIntent.
        if (waitSchedulerTask.getDelayTime() == 0L) {
            doAlarm();
            return true;
        }
        try {
            pendingIntent = createPendingIntent(mContext, requestCode);
            //当前开机到设定时间的毫秒数
            long triggerAtTime = SystemClock.elapsedRealtime() + waitSchedulerTask.getDelayTime();
            // Above KitKat, setExact asks for exact delivery; otherwise plain set is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "scheduler error: " + e);
        }
        return false;
    }

    @Override
    public void cancel() {
        if (waitSchedulerTask == null) {
            LogUtil.w(TAG, "scheduleTask is null");
            return;
        }
        // A zero-delay task never creates a PendingIntent, so cancelling it returns here and
        // leaves waitSchedulerTask set.
        if (pendingIntent == null) {
            LogUtil.w(TAG, "pendingIntent is null");
            return;
        }
        //取消AlarmManager定时器
        alarmManager.cancel(pendingIntent);
        pendingIntent = null;
        waitSchedulerTask = null;
        super.cancel();
    }

    class AlarmReceiver extends BroadcastReceiver {

        public void register(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_ALARM);
            context.registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "receive heartbeat alarm");
            if (intent == null) {
                LogUtil.e(TAG, "intent is null");
                return;
            }
            // Only the action built for this scheduler's type is accepted.
            if (!ACTION_ALARM.equals(intent.getAction())) {
                LogUtil.w(TAG, "not heartbeat alarm");
                return;
            }
            doAlarm();
        }
    }

    private void doAlarm() {
        if (schedulerCallback != null) {
            schedulerCallback.onSchedule(scheduleType);
        } else {
            LogUtil.w(TAG, "schedulerCallback is null");
        }
        done();
        // The trigger broadcast goes out after the callback returns, on every firing, including
        // zero-delay ones.
        sendTriggerBroadcast();
    }

    private PendingIntent createPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_ALARM);
        // FLAG_IMMUTABLE exists from API 23, hence the version check. FLAG_UPDATE_CURRENT keeps
        // one PendingIntent per request code.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendTriggerBroadcast() {
        Intent triggerIntent = new Intent("com.brirevan.sync.record.trigger");
        triggerIntent.putExtra("scheduleType", scheduleType);
        mContext.sendBroadcast(triggerIntent);
    }

}
