/*
 * Static helper that encodes bytes to Base64 text via android.util.Base64. It cannot be
 * instantiated.
 */
package com.brirevan.bigdata.report.util;

import android.util.Base64;

/**
 * Base64 编解码（不换行）
 */
public class Base64Utils {

    private Base64Utils() {
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
