/*
 * Null-safe emptiness check for lists, answered by CollectionUtil.
 */
package com.brirevan.common.util;

import com.brirevan.data.common.util.CollectionUtil;

import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return CollectionUtil.isEmpty(list);
    }
}
