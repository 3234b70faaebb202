/*
 * Plain data holder for one signalling message's uid, type, serial, retry and timeout.
 */
package com.netease.nrtc.engine.signalling;

public final class SignallingStats {
    public long uid;

    public int type;

    public long serial;

    public int retry;

    public int timeout;
}
