/*
 * Shared constants: two int type codes (0 and 1), two version strings and one string key.
 */
package com.brirevan.watchwifi.util;

public class WatchWiFiHelper {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LOCKED = 1;

    public static final String VERSION_OLD = "1.2.0";
    public static final String VERSION_NEW = "1.6.0";

    public static final String COME_FROM_ADD_ACTIVITY = "comeFromAddActivity";
}
