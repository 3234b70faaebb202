/*
 * Returns the Handler held by the HandlerHolder singleton; the method is synchronized on the
 * class, so concurrent callers are serialized while they fetch it.
 */
package com.netease.nrtc.utility.util;

import android.os.Handler;

import com.netease.nrtc.utility.HandlerHolder;

public final class MainHandlerProvider {

    public synchronized static Handler getHandler() {
        return HandlerHolder.getInstance().handler;
    }
}
