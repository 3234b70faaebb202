/*
 * Null guard that returns its argument unchanged, so it can wrap an expression inline; it throws a
 * NullPointerException with no message on null.
 */
package com.brirevan.data.common.util;

/**
 * 对象工具
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * @throws NullPointerException obj为null
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
