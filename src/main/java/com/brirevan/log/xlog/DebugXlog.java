/*
 * Single-instance IXlog that prints each line to logcat and keeps no file or buffer, so close and
 * flush have nothing to do.
 */
package com.brirevan.log.xlog;

import com.tencent.mars.xlog.IXlog;

/**
 * xlog打开之前使用的实现：只输出到控制台（logcat），不写文件
 */
enum DebugXlog implements IXlog {
    Instance;

    private static final int[] PRIORITIES = {android.util.Log.VERBOSE, android.util.Log.DEBUG,
            android.util.Log.INFO, android.util.Log.WARN, android.util.Log.ERROR, android.util.Log.ASSERT};

    @Override
    public void log(int level, String tag, String filename, String func, int line, int pid, long tid, long maintid, String log) {
        // The level indexes PRIORITIES: 0 maps to VERBOSE and 5 to ASSERT. Any level outside 0..5
        // is dropped without output.
        if (level < 0 || level >= PRIORITIES.length) {
            return;
        }
        // String.valueOf turns a null tag or message into the text "null" instead of passing null
        // to Log.println.
        android.util.Log.println(PRIORITIES[level], String.valueOf(tag), String.valueOf(log));
    }

    @Override
    public int getLogLevel() {
        return 0;
    }

    @Override
    public void appenderClose() {
        // 没有打开的文件
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // 没有缓存
    }
}
