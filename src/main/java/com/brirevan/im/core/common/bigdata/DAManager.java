/*
 * All members are static, so the byte counters and writeStartTime are shared across the process.
 * The alarm methods only log. The three event methods gather their values into a string map and
 * pass it to report, which logs it and then sends it as a behaviour event when a context is given.
 */
package com.brirevan.im.core.common.bigdata;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.push.heartbeat.DetectRecord;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Data analysis of the push channel: counts the bytes read and written, logs the alarms the
 * heartbeat and reconnect logic set, and reports heartbeat failures, request timeouts and CMCC
 * heartbeat problems as behaviour events.
 */
public class DAManager {

    private static final String TAG = LogTag.tag("DAManager");

    private static final String EVENT_HEARTBEAT_FAILED = "im_heartbeat_failed";
    private static final String EVENT_REQUEST_TIMEOUT = "im_request_timeout";
    private static final String EVENT_CMCC_HEART = "im_cmcc_heart_problem";

    /**
     * Elapsed realtime at which the last timed-out request's timeout alarm fired.
     */
    public static volatile long writeStartTime;

    /**
     * Atomic, so threads can add to the counters at the same time without losing counts. They are
     * never reset here and are reported in writeTimeOut.
     */
    private static final AtomicLong writeBytes = new AtomicLong();
    private static final AtomicLong readBytes = new AtomicLong();

    public static void heartAlarmSet(long period, long triggerAtMillis) {
        LogUtil.i(TAG, "heartbeat alarm set, period:" + period + ", triggerAtMillis:" + triggerAtMillis);
    }

    public static void connectAlarmSet(long period, long triggerAtMillis) {
        LogUtil.i(TAG, "reconnect alarm set, period:" + period + ", triggerAtMillis:" + triggerAtMillis);
    }

    public static void reconnectPrepare(int reason) {
        LogUtil.i(TAG, "reconnect prepare, reason:" + reason);
    }

    public static void addWriteBytes(Context context, int length) {
        writeBytes.addAndGet(length);
    }

    public static void addReadBytes(int length) {
        readBytes.addAndGet(length);
    }

    public static void heartbeatFailed(Context context, String state, DetectRecord detectRecord,
                                       long connectedDuration, String error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("STATE", state);
        // Without a detect record, the two detect fields are sent as empty strings rather than
        // left out.
        params.put("NETWORK_TAG", detectRecord == null ? "" : detectRecord.getNetworkTag());
        params.put("CUR_HEART", detectRecord == null ? "" : String.valueOf(detectRecord.getCurHeart()));
        params.put("CONNECTED_DURATION", String.valueOf(connectedDuration));
        params.put("ERROR", error);
        report(context, EVENT_HEARTBEAT_FAILED, params);
    }

    /**
     * @param time elapsed realtime at which the request was found timed out
     * @param reason which check found it ("timeOut": the alarm, "!isOnTime": the wait)
     */
    public static void writeTimeOut(Context context, long time, String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("REASON", reason);
        params.put("TIME", String.valueOf(time));
        // Empty while writeStartTime is 0. Otherwise it is the gap between this check and the
        // alarm; for example, time 15,000 and writeStartTime 12,000 give 3000.
        params.put("ALARM_DELAY", writeStartTime == 0 ? "" : String.valueOf(time - writeStartTime));
        // Totals since the class was loaded, because the counters are never reset.
        params.put("WRITE_BYTES", String.valueOf(writeBytes.get()));
        params.put("READ_BYTES", String.valueOf(readBytes.get()));
        report(context, EVENT_REQUEST_TIMEOUT, params);
    }

    /**
     * Reports the network tag, the current heartbeat and the retry count as strings under an event
     * id of its own.
     */
    public static void recordCmccHeartProblem(Context context, String networkTag, int curHeart, int retryCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("NETWORK_TAG", networkTag);
        params.put("CUR_HEART", String.valueOf(curHeart));
        params.put("RETRY_COUNT", String.valueOf(retryCount));
        report(context, EVENT_CMCC_HEART, params);
    }

    private static void report(Context context, String eventId, HashMap<String, String> params) {
        LogUtil.i(TAG, eventId + ":" + params);
        // Without a context the event is only logged.
        if (context == null) {
            return;
        }
        // A failing report is logged and swallowed, so the caller's heartbeat or send path does
        // not break because of it.
        try {
            BehaviorUtil.customEvent(context, eventId, context.getPackageName(), null, params);
        } catch (Exception e) {
            LogUtil.w(TAG, "report " + eventId + " failed", e);
        }
    }
}
