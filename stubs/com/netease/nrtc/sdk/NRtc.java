/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk;

import android.content.Context;

import com.netease.nrtc.engine.signalling.ContextHolder;
import com.netease.nrtc.engine.signalling.EngineGlobals;

/**
 * Entry of the engine: create returns an NRtcEx.
 */
public abstract class NRtc {

    NRtc() {
    }

    /**
     * @param appKey     the app key
     * @param logDir     folder of the engine logs
     * @param debug      more engine logging
     * @param parameters initial parameters, may be null
     * @param callback   receives the engine events on the main thread
     */
    public static NRtc create(Context context, String appKey, String logDir, boolean debug,
                              NRtcParameters parameters, NRtcCallbackEx callback) {
        if (context == null || appKey == null || appKey.length() == 0 || callback == null) {
            throw new IllegalArgumentException("context, app key and callback are required");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ContextHolder.context = app;
        EngineGlobals.context = app;
        EngineGlobals.key = appKey;
        NRtcEx engine = new NRtcEx(callback);
        if (parameters != null) {
            engine.setParameters(parameters);
        }
        return engine;
    }
}
