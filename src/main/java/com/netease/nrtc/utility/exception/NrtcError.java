/*
 * Declares a checked exception that adds no state of its own, offering only the four usual message
 * and cause constructors of Exception.
 */
package com.netease.nrtc.utility.exception;

public final class NrtcError extends Exception {

    private static final long serialVersionUID = 5066837976183983722L;

    public NrtcError() {
        super();
    }

    public NrtcError(String msg) {
        super(msg);
    }

    public NrtcError(Throwable ex) {
        super(ex);
    }

    public NrtcError(String msg, Throwable ex) {
        super(msg, ex);
    }
}
