package com.brirevan.watch.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseableUtils {

    /**
     * 依次关闭，忽略null和关闭时的异常
     */
    public static void closeAllQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // quietly
                }
            }
        }
    }
}
