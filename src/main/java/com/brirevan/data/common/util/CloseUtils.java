/*
 * Closes streams in finally blocks for FileUtils and ImageUtils. IOExceptions are swallowed so
 * that one failed close does not skip the rest.
 */
package com.brirevan.data.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭IO
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    /**
     * 依次关闭，忽略null与关闭时的异常
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // 已不再使用
                }
            }
        }
    }
}
