/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk.common;

/**
 * Shared EGL context for rendering. There is no EGL on a JVM, so no context is created and EGL14 is
 * reported as unsupported.
 */
public class EglContextWrapper {

    private EglContextWrapper() {
    }

    public static EglContextWrapper createEglContext() {
        return new EglContextWrapper();
    }

    public boolean isEGL14Supported() {
        return false;
    }

    /**
     * The android.opengl.EGLContext, or null when none exists.
     */
    public Object getEglContext() {
        return null;
    }

    public void release() {
    }
}
