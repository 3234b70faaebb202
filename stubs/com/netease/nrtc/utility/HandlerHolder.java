/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.utility;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the main-thread handler the engine posts callbacks to.
 */
public final class HandlerHolder {

    private static volatile HandlerHolder instance;

    public final Handler handler;

    private HandlerHolder() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static HandlerHolder getInstance() {
        if (instance == null) {
            synchronized (HandlerHolder.class) {
                if (instance == null) {
                    instance = new HandlerHolder();
                }
            }
        }
        return instance;
    }
}
