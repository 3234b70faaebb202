/*
 * Keeps the host app's package and platform in static volatile fields, so a value written on one
 * thread is seen by readers on any other; nothing here checks the values or stops them being set
 * again.
 */
package com.brirevan.im.core.common.config;

/**
 * The app that hosts the push channel and the platform it runs on. Set once by IMPhone when the
 * core starts.
 */
public class PushHostConfig {

    /** 手机平台 */
    public static final int PLATFORM_PHONE = 1;
    /** 手表平台 */
    public static final int PLATFORM_WATCH = 8;

    private static volatile String hostPkg;

    /** -1 until the host sets its platform */
    private static volatile int platForm = -1;

    public static String getHostPkg() {
        return hostPkg;
    }

    public static void setHostPkg(String pkg) {
        hostPkg = pkg;
    }

    public static int getPlatForm() {
        return platForm;
    }

    public static void setPlatForm(int platform) {
        platForm = platform;
    }

    /**
     * Returns false both for the watch platform and while the platform is still unset.
     */
    public static boolean isPhonePlatForm() {
        return platForm == PLATFORM_PHONE;
    }
}
