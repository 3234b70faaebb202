/*
 * A static varargs wrapper that hands every given Closeable to CloseUtils.closeIO in one call.
 */
package com.brirevan.watch.util;

import com.brirevan.data.common.util.CloseUtils;

import java.io.Closeable;

public class CloseableUtils {

    /**
     * 依次关闭，忽略null和关闭时的异常（即CloseUtils.closeIO）
     */
    public static void closeAllQuietly(Closeable... closeables) {
        CloseUtils.closeIO(closeables);
    }
}
