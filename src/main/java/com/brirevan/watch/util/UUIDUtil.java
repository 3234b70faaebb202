/*
 * Produces a fresh random UUID string with its hyphens removed.
 */
package com.brirevan.watch.util;

import java.util.UUID;

public class UUIDUtil {
    /**
     * 随机UUID去掉'-'后的32个十六进制字符
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
