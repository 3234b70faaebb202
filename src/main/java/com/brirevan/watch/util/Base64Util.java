/*
 * Thin wrappers over android.util.Base64 with NO_WRAP, so encoded output never carries line
 * breaks.
 */
package com.brirevan.watch.util;

import android.util.Base64;

/**
 * Base64编解码（标准字母表，不换行）
 */
public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
