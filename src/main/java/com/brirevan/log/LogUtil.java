/*
 * Static helpers for app code: overloads without a tag use DEFAULT_TAG, and Throwable overloads
 * append the stack trace to the message. Every overload calls Log.println itself so the call depth
 * is the same for all of them; making one overload call another would add a frame.
 */
package com.brirevan.log;

import com.brirevan.log.util.StackUtils;
import com.brirevan.log.util.TextUtils;
import com.brirevan.log.xlog.Xlogger;

/**
 * 应用使用的日志工具：不带tag的方法使用DEFAULT_TAG，带Throwable的方法把异常堆栈拼在消息后面。
 * <p/>
 * 每个方法都直接调用Log.println（调用深度固定，见Xlogger.StackPosition），不要互相调用。
 */
public final class LogUtil {

    public static final String DEFAULT_TAG = "LogUtil";

    private LogUtil() {
        throw new AssertionError();
    }

    public static void v(String msg) {
        Log.println(ILogger.Level.Verbose, DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.println(ILogger.Level.Verbose, tag, msg);
    }

    public static void d(String msg) {
        Log.println(ILogger.Level.Debug, DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.println(ILogger.Level.Debug, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.println(ILogger.Level.Debug, tag, withTrace(msg, tr));
    }

    public static void i(String msg) {
        Log.println(ILogger.Level.Info, DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.println(ILogger.Level.Info, tag, msg);
    }

    public static void w(String msg) {
        Log.println(ILogger.Level.Warn, DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.println(ILogger.Level.Warn, tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.println(ILogger.Level.Warn, tag, traceOf(tr));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.println(ILogger.Level.Warn, tag, withTrace(msg, tr));
    }

    public static void e(String msg) {
        Log.println(ILogger.Level.Error, DEFAULT_TAG, msg);
    }

    public static void e(Throwable tr) {
        Log.println(ILogger.Level.Error, DEFAULT_TAG, traceOf(tr));
    }

    public static void e(String tag, String msg) {
        Log.println(ILogger.Level.Error, tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.println(ILogger.Level.Error, tag, traceOf(tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.println(ILogger.Level.Error, tag, withTrace(msg, tr));
    }

    /**
     * 把xlog缓存中的日志写入文件（上传日志、崩溃退出之前调用）
     */
    public static void flush() {
        // Goes straight to Xlogger.Instance, whatever logger Log.setLogger has installed.
        Xlogger.Instance.appenderFlush(true);
    }

    private static String traceOf(Throwable tr) {
        // When the trace string is empty, the exception's own string is logged instead, so the
        // entry is never blank.
        String trace = StackUtils.getStackTraceString(tr);
        // 堆栈被省略（如UnknownHostException）时至少留下异常本身
        return TextUtils.isEmpty(trace) ? String.valueOf(tr) : trace;
    }

    private static String withTrace(String msg, Throwable tr) {
        // A newline separates the message from the trace, and a null msg shows up as "null"
        // through string concatenation.
        return msg + '\n' + traceOf(tr);
    }
}
