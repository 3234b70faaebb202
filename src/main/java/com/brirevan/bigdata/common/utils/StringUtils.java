/*
 * Blank-string check shared by the module.
 */
package com.brirevan.bigdata.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null、空串或只含空白字符都视为空
     */
    public static boolean isEmpty(String str) {
        // For example, "  " counts as empty and " a " does not.
        return str == null || str.trim().length() == 0;
    }
}
