/*
 * Single emptiness check for any Collection that treats null and empty alike.
 */
package com.brirevan.data.common.util;

import java.util.Collection;

/**
 * 集合工具
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * null或没有元素
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
