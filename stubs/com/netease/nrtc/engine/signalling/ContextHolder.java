/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.engine.signalling;

import android.content.Context;

/**
 * Application context of the engine, set by NRtc.create.
 */
public final class ContextHolder {

    public static Context context;

    private ContextHolder() {
    }
}
