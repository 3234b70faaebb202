/*
 * All state is static and every method is synchronized, so several start-up threads may log
 * together. Both kinds of compute share lastTime, so a step is measured from whichever call came
 * last. Times come from elapsedRealtime, which counts from boot and does not follow clock changes;
 * before applicationStart() they count from the class load.
 */
package com.brirevan.common.base;

import android.os.SystemClock;

import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up timing log. compute(name) logs the time since the application started and since the
 * step before; compute(name, false) opens a span and compute(name, true) closes it with its length;
 * invokeStartTime / invokeEndTime time one named call.
 */
public class Computor {
    private static final String TAG = "Computor";
    private static long applicationStartTime = SystemClock.elapsedRealtime();
    private static long lastTime = applicationStartTime;
    private static final Map<String, Long> spans = new HashMap<>();
    private static final Map<String, Long> invokes = new HashMap<>();

    public static synchronized void applicationStart() {
        applicationStartTime = SystemClock.elapsedRealtime();
        lastTime = applicationStartTime;
        LogUtil.d(TAG, "application start");
    }

    public static synchronized void compute(String name) {
        long now = SystemClock.elapsedRealtime();
        // Example: with the start at 1000 ms and calls at 1300 and 1450, the second logs
        // total:450ms step:150ms.
        LogUtil.d(TAG, name + " total:" + (now - applicationStartTime) + "ms step:" + (now - lastTime) + "ms");
        lastTime = now;
    }

    public static synchronized void compute(String name, boolean end) {
        long now = SystemClock.elapsedRealtime();
        if (!end) {
            spans.put(name, now);
            LogUtil.d(TAG, name + " start, total:" + (now - applicationStartTime) + "ms");
        } else {
            Long start = spans.remove(name);
            // A close without a matching open logs cost -1; opening the same name twice keeps only
            // the later start.
            LogUtil.d(TAG, name + " end, cost:" + (start == null ? -1 : now - start)
                    + "ms total:" + (now - applicationStartTime) + "ms");
        }
        lastTime = now;
    }

    public static synchronized void invokeStartTime(String name) {
        invokes.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void invokeEndTime(String name) {
        Long start = invokes.remove(name);
        // An end without a start logs nothing.
        if (start != null) {
            LogUtil.d(TAG, name + " invoke cost:" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
