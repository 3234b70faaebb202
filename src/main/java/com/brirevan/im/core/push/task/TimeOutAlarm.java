/*
 * Schedules per-request timeouts with AlarmManager and delivers them through a broadcast back to
 * this object. await creates a Tag with a random token, lists it and sets a wakeup alarm whose
 * PendingIntent carries that token; signal unlists the tag and cancels the matching PendingIntent.
 * When an alarm fires, the receiver looks the token up among the listed tags and runs that tag's
 * callback, so a tag that has already been signalled is only logged. await and signal are
 * synchronized, and the copy-on-write list lets the receiver scan the tags without taking that
 * lock.
 */
package com.brirevan.im.core.push.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.security.SecureRandom;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tcp超时通知
 */
public class TimeOutAlarm {
    private static final String TAG = LogTag.tag("TimeOutAlarm");
    public static final String ACTION_TIME_OUT = "com.brirevan.im.core.push.task.TimeOutAlarm.TIME_OUT";
    public static final String EXTRA_HASH_CODE = "com.brirevan.im.core.push.task.TimeOutAlarm.HASH_CODE";

    private AlarmManager alarmManager;
    private Context mContext;
    /**
     * Entries are added only by await and removed only by signal.
     */
    private CopyOnWriteArrayList<Tag> tagList;
    private final SecureRandom random = new SecureRandom();

    public TimeOutAlarm(Context context) {
        mContext = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Registered on the given context for ACTION_TIME_OUT; each TimeOutAlarm instance
        // registers its own receiver.
        new TimeOutReceiver().register(mContext);
        tagList = new CopyOnWriteArrayList<>();
    }

    class TimeOutReceiver extends BroadcastReceiver{
        public void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_TIME_OUT);
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                LogUtil.e(TAG, "intent is null");
                return;
            }
            String action = intent.getAction();
            if (ACTION_TIME_OUT.equals(action)) {
                long alarmToken = intent.getLongExtra(EXTRA_HASH_CODE, -1L);
                if (alarmToken != -1L) {
                    Tag tag = findTagByAlarmToken(alarmToken);
                    if (tag == null) {
                        LogUtil.w(TAG, "receive time out alarm tag is null");
                        return;
                    }
                    LogUtil.i(TAG, "receive time out alarm tag = " + tag);
                    // The callback runs on the thread that delivers the broadcast, and the tag
                    // stays listed until signal is called.
                    TimeOutCallback callback = tag.getTimeOutCallback();
                    callback.onTimeOut();
                }
            }
        }
    }

    /**
     * The timeout is in milliseconds and is added to elapsedRealtime, so a timeout of 15000 fires
     * about 15 seconds later, including time the device spends asleep. Pass the returned Tag to
     * signal to stop the alarm.
     */
    public synchronized Tag await(int rId, long timeout, @NonNull TimeOutCallback timeOutCallback) {
        Tag tag = new Tag();
        tag.setRId(rId);
        tag.setTimeout(timeout);
        tag.setTimeOutCallback(timeOutCallback);
        tag.alarmToken = newAlarmToken();
        tagList.add(tag);
        LogUtil.i(TAG, "await apply tag = " + tag);
        setAlarm(timeout, createPendingIntent(mContext, tag));
        return tag;
    }

    /**
     * Removal works by identity because Tag does not override equals. Cancelling works because
     * createPendingIntent rebuilds an intent with the same action, package and request code, and
     * PendingIntent matching ignores extras.
     */
    public synchronized void signal(Tag tag) {
        LogUtil.i(TAG, "signal tag = " + tag);
        tagList.remove(tag);
        cancelAlarm(createPendingIntent(mContext, tag));
    }

    private void setAlarm(long timeout, PendingIntent pendingIntent) {
        long time = SystemClock.elapsedRealtime()
                + timeout;
        // From API 20 onward setExact is used; up to KITKAT the plain set call is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
        }else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
        }
    }

    private void cancelAlarm(PendingIntent pendingIntent) {
        alarmManager.cancel(pendingIntent);
    }

    private PendingIntent createPendingIntent(Context context, Tag tag) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_TIME_OUT);
        intent.putExtra(EXTRA_HASH_CODE, tag.alarmToken);
        // The request code is the low 32 bits of the tag's token, which newAlarmToken keeps distinct
        // among listed tags, so each tag gets its own PendingIntent.
        return PendingIntent.getBroadcast(context
                , (int) tag.alarmToken
                , intent
                , PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Tag findTagByHashCode(int hashCode) {
        for (Tag tag : tagList) {
            if (tag.getTimeOutCallback().hashCode() == hashCode) {
                return tag;
            }
        }
        return null;
    }

    private Tag findTagByAlarmToken(long alarmToken) {
        for (Tag tag : tagList) {
            if (tag.alarmToken == alarmToken) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Draws random tokens until the value is not -1, since -1 is the "absent" value checked in
     * onReceive, and its low 32 bits are not used as a request code by any listed tag.
     */
    private long newAlarmToken() {
        long token;
        do {
            token = random.nextLong();
        } while (token == -1L || requestCodeInUse((int) token));
        return token;
    }

    /**
     * Compares only the low 32 bits, because those are what createPendingIntent passes as the
     * request code. For example, tokens 0x100000005 and 0x200000005 both cast to 5.
     */
    private boolean requestCodeInUse(int requestCode) {
        for (Tag tag : tagList) {
            if ((int) tag.alarmToken == requestCode) {
                return true;
            }
        }
        return false;
    }

    public static class Tag {
        private int rId;
        private long timeout;
        private TimeOutCallback timeOutCallback;
        /**
         * Set only by await and not included in toString.
         */
        private long alarmToken;

        public int getRId() {
            return rId;
        }

        public void setRId(int rId) {
            this.rId = rId;
        }

        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public TimeOutCallback getTimeOutCallback() {
            return timeOutCallback;
        }

        public void setTimeOutCallback(TimeOutCallback timeOutCallback) {
            this.timeOutCallback = timeOutCallback;
        }

        @Override
        public String toString() {
            return "Tag{" +
                    "rId=" + rId +
                    ", timeout=" + timeout +
                    ", timeOutCallback=" + timeOutCallback +
                    '}';
        }
    }

    public interface TimeOutCallback {
        void onTimeOut();
    }
}
