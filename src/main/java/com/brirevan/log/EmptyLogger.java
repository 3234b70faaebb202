/*
 * A single-instance logger whose log method drops every entry; install it with Log.setLogger to
 * turn output off.
 */
package com.brirevan.log;

import android.support.annotation.NonNull;

/**
 * 关闭日志时使用的Logger：丢弃所有日志
 */
public enum EmptyLogger implements ILogger {
    Instance;

    @Override
    public void log(Level level, @NonNull String tag, @NonNull String msg) {
        // 日志已关闭
    }
}
