/*
 * Null-safe emptiness test: null or a zero-length sequence counts as empty.
 */
package com.brirevan.log.util;

/**
 * 日志库自用的字符串工具（不依赖android.text.TextUtils）
 */
public final class TextUtils {

    private TextUtils() {
        // Throws even when reached by reflection, so no instance ever exists.
        throw new AssertionError();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
