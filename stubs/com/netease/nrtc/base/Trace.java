/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 * Engine traces go to the Android log.
 */
package com.netease.nrtc.base;

import android.util.Log;

public final class Trace {

    private Trace() {
    }

    /**
     * Always-on trace used by the signalling code.
     */
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
