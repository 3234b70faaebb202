/*
 * Static pass-throughs to android.util.Log with no state; only the info level has an overload that
 * fills in the default tag.
 */
package com.brirevan.widget.utils.log;

import android.util.Log;

/**
 * Log facade of the widget components; messages without a tag go under {@link #DEFAULT_TAG}.
 */
public class WidgetLog {

    private static final String DEFAULT_TAG = "Widget";

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
