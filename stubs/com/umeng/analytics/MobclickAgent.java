/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served here:
 * only the members the app calls. There is no Umeng service to send to, so events, pages and sessions
 * are written to the Android log under the tag "MobclickAgent" when debug mode is on.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static volatile boolean debugMode;
    private static volatile long sessionContinueMillis = 30 * 1000L;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * A pause longer than this starts a new session.
     */
    public static void setSessionContinueMillis(long interval) {
        sessionContinueMillis = interval;
    }

    public static void onResume(Context context) {
        // Nothing here times the pause, so no new session is ever started and the interval only
        // shows in this log line, unlike Umeng, which starts a new session after a longer pause.
        log("resume " + name(context) + ", session continue " + sessionContinueMillis + " ms");
    }

    public static void onPause(Context context) {
        log("pause " + name(context));
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " label " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
