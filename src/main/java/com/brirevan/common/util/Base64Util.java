/*
 * Both directions forward unchanged to the watch package's Base64Util, so text encoded by either
 * class decodes with the other.
 */
package com.brirevan.common.util;

/**
 * Standard Base64 without line breaks; the same coding as com.brirevan.watch.util.Base64Util,
 * which does the work.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return com.brirevan.watch.util.Base64Util.encode(data);
    }

    public static byte[] decode(String text) {
        return com.brirevan.watch.util.Base64Util.decode(text);
    }
}
