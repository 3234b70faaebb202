/*
 * The entry point for all logging. Until LogConfig.sLogConfig is set, every entry goes to logcat
 * and into BufferLog; after that it goes only to the current ILogger. The logger can be swapped
 * with setLogger, and because the caller is found at a fixed stack depth, the level methods here
 * and in LogUtil each call println directly.
 */
package com.brirevan.log;

import android.support.annotation.NonNull;

import com.brirevan.log.util.StackUtils;
import com.brirevan.log.xlog.Xlogger;

/**
 * 日志入口：把日志交给当前的ILogger（默认Xlogger，日志关闭后为EmptyLogger）。
 * <p/>
 * Xlogger按固定的调用深度取调用者（Xlogger.StackPosition），所以v/d/i/w/e与LogUtil的各方法都直接调用
 * println，中间不再加一层。
 */
public final class Log {

    /**
     * 在println里取调用者时的栈位置（同Xlogger的取法：println的调用者的调用者）
     */
    private static final int BUFFER_STACK_POSITION = 7;

    /**
     * Volatile so a setLogger call on one thread is seen by the others; it starts as Xlogger.
     */
    @NonNull
    private static volatile ILogger sLogger = Xlogger.Instance;

    private Log() {
        throw new AssertionError();
    }

    public static void setLogger(@NonNull ILogger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        println(ILogger.Level.Verbose, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(ILogger.Level.Debug, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(ILogger.Level.Info, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(ILogger.Level.Warn, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(ILogger.Level.Error, tag, msg);
    }

    /**
     * 输出一条日志。LogConfig配置之前的日志打到控制台并暂存到BufferLog，xlog打开时一起写入文件。
     */
    public static void println(ILogger.Level level, String tag, String msg) {
        // String.valueOf turns a null tag or message into "null", so loggers always get non-null
        // strings.
        tag = String.valueOf(tag);
        msg = String.valueOf(msg);
        if (LogConfig.sLogConfig == null) {
            level.consoleLog(tag, msg);
            // The depth is counted from inside makeAndroidStackInfo; a wrapper added between a
            // public method and println would shift it and record the wrong caller.
            BufferLog.addLog(level, StackUtils.makeAndroidStackInfo(BUFFER_STACK_POSITION), tag, msg);
            return;
        }
        sLogger.log(level, tag, msg);
    }
}
