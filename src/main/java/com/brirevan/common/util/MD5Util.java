/*
 * Both overloads pass their input unchanged to the watch package's MD5Util, so text and byte input
 * share one implementation.
 */
package com.brirevan.common.util;

/**
 * MD5 digest as 32 lower-case hex digits; the same digest as com.brirevan.watch.util.MD5Util,
 * which does the work.
 */
public class MD5Util {

    public static String md5(String text) {
        return com.brirevan.watch.util.MD5Util.md5(text);
    }

    public static String md5(byte[] data) {
        return com.brirevan.watch.util.MD5Util.md5(data);
    }
}
