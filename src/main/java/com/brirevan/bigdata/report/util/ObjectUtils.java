/*
 * Null check that throws a NullPointerException with no message and otherwise returns its argument
 * unchanged.
 */
package com.brirevan.bigdata.report.util;

/**
 * 对象检查
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
