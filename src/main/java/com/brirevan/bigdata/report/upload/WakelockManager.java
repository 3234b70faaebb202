/*
 * Keeps the CPU awake around reporting work using two partial wake locks, both created lazily and
 * kept in static fields: a short default lock and a longer upload lock. Neither lock is reference
 * counted, so repeated acquires don't stack and a single release ends the hold. The upload lock
 * also records its acquire and release times on the elapsed-realtime clock, which keeps counting
 * during deep sleep. From these times callers can read the last hold duration and a running total.
 */
package com.brirevan.bigdata.report.upload;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;

import com.brirevan.log.LogUtil;

public class WakelockManager {
    private static WakeLock defaultWakelock;
    private static WakeLock uploadWakelock;
    private static long uploadAcquireTime;
    private static long uploadReleaseTime;

    /**
     * Sum of completed upload holds. It only grows when releaseForUpload actually releases a held
     * lock.
     */
    private static long uploadAllHeldTime;

    private static WakeLock createWakeLock(Context context, String tag) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Without reference counting, one release() frees the lock no matter how many times
        // acquire() ran.
        wakeLock.setReferenceCounted(false);
        return wakeLock;
    }

    /**
     * The context is used only on the first call, to create the lock.
     */
    public static void acquireDefault(Context context) {
        if (defaultWakelock == null) {
            defaultWakelock = createWakeLock(context, "Bigdata_Default_WakeLock");
        }
        // A lock that is already held is left alone, so its 3000 ms timeout is not restarted.
        if (defaultWakelock.isHeld()) {
            LogUtil.d("bigdata default wakelock is held");
            return;
        }
        defaultWakelock.acquire(3000);
        LogUtil.d("bigdata acquire default wakelock");
    }

    public static void releaseDefault() {
        if (defaultWakelock != null && defaultWakelock.isHeld()) {
            defaultWakelock.release();
            LogUtil.d("bigdata release default wakelock");
        }
    }

    public static void acquireForUpload(Context context) {
        if (uploadWakelock == null) {
            uploadWakelock = createWakeLock(context, "Bigdata_Upload_WakeLock");
        }
        if (uploadWakelock.isHeld()) {
            LogUtil.d("bigdata upload wakelock is held");
            return;
        }
        // The lock frees itself after 60 seconds if releaseForUpload is never called. In that case
        // no release time is recorded and the total is not updated.
        uploadWakelock.acquire(1000 * 60);
        uploadAcquireTime = SystemClock.elapsedRealtime();
        LogUtil.d("bigdata acquire upload wakelock");
    }

    public static void releaseForUpload() {
        if (uploadWakelock != null && uploadWakelock.isHeld()) {
            uploadWakelock.release();
            uploadReleaseTime = SystemClock.elapsedRealtime();
            // For example, acquiring at 10000 ms and releasing at 12500 ms gives 2500 ms, which is
            // added to the running total.
            long time = uploadReleaseTime - uploadAcquireTime;
            uploadAllHeldTime += time;
            LogUtil.d("bigdata release upload wakelock,acquire for [" + time + "] ms");
        }
    }

    public static boolean isUploadWakeHeld() {
        return uploadWakelock != null && uploadWakelock.isHeld();
    }

    /**
     * Returns the live duration while the lock is held, otherwise the span between the last
     * recorded acquire and release, and 0 before any upload lock exists.
     */
    public static long getUploadWakelockHeldTime() {
        if (uploadWakelock == null) {
            return 0;
        }
        if (uploadWakelock.isHeld()) {
            return SystemClock.elapsedRealtime() - uploadAcquireTime;
        }
        return uploadReleaseTime - uploadAcquireTime;
    }

    public static long getUploadAllHeldTime() {
        return uploadAllHeldTime;
    }
}
