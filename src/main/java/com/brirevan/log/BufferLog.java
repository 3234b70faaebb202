/*
 * Holds log entries written before LogConfig is built, in one static list shared by all threads
 * and guarded by locking on the list itself. Log.println adds to it, and readers get a copy and
 * clear it with a separate call.
 */
package com.brirevan.log;

import com.brirevan.log.util.StackUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * LogConfig配置之前打出的日志暂存在这里，xlog打开后由Xlogger写入文件
 */
public final class BufferLog {

    /**
     * 最多暂存的条数，超出的丢弃
     */
    private static final int MAX_SIZE = 96;

    /**
     * Capped at MAX_SIZE: after 96 entries new ones are dropped and the earliest are kept.
     */
    private static final List<IStackLogger.LogDatum> sBufferLog = new ArrayList<>();

    private BufferLog() {
        throw new AssertionError();
    }

    static void addLog(ILogger.Level level, IStackLogger.StackInfo stackInfo, String tag, String msg) {
        // SimpleDateFormat is not thread-safe, so a new one is made on each call, outside the
        // lock; the stored tag takes the form "HH:mm:ss.SSS][tag".
        String simpleDate = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        synchronized (sBufferLog) {
            if (sBufferLog.size() < MAX_SIZE) {
                sBufferLog.add(new IStackLogger.LogDatum(level, stackInfo,
                        String.format("%s][%s", simpleDate, tag), msg));
            }
        }
    }

    static void addLog(ILogger.Level level, String tag, String msg, int stackPosition) {
        addLog(level, StackUtils.makeAndroidStackInfo(stackPosition), tag, msg);
    }

    public static List<IStackLogger.LogDatum> getBufferLog() {
        synchronized (sBufferLog) {
            // Returns a copy so the caller can iterate without holding the lock.
            return new ArrayList<>(sBufferLog);
        }
    }

    public static void clearBufferLog() {
        synchronized (sBufferLog) {
            sBufferLog.clear();
        }
    }
}
