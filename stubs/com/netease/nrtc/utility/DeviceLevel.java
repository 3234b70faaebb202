/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.utility;

/**
 * Device performance tier from 1 (weakest) to 10, taken from the processor count and the heap the
 * runtime allows.
 */
public final class DeviceLevel {

    private DeviceLevel() {
    }

    public static int getLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        long maxMemoryMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        int level = Math.min(cores, 8);
        if (maxMemoryMb >= 256) {
            level += 2;
        } else if (maxMemoryMb >= 128) {
            level += 1;
        }
        return Math.max(1, Math.min(level, 10));
    }
}
