/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.settings;

/**
 * Engine settings, read from the system properties "nrtc.<key>".
 */
public final class Settings {

    private static final String PREFIX = "nrtc.";

    private Settings() {
    }

    public static boolean has(String key) {
        return System.getProperty(PREFIX + key) != null;
    }

    public static Object get(String key) {
        return System.getProperty(PREFIX + key);
    }
}
