/*
 * Captures a stack frame of the current thread as a StackInfo and formats console log lines that
 * begin with {SimpleClass.method-line}. showLargeLog splits messages that exceed a UTF-8 byte
 * limit into numbered chunks and recurses on the remainder. getChipIndex picks each cut point and
 * length measures the bytes. getStackTraceString renders a throwable as text but returns an empty
 * string when the cause chain contains UnknownHostException.
 */
package com.brirevan.log.util;

import android.os.Looper;

import com.brirevan.log.ILogger;
import com.brirevan.log.IStackLogger;
import com.brirevan.log.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

/**
 * 堆栈跟踪工具
 * <p/>
 */
public final class StackUtils {

    private StackUtils() {
        throw new AssertionError();
    }

    /**
     * 根据堆栈数组来构建一个StackInfo对象（首先通过根据位置从堆栈数组里面得到一个堆栈节点对象，然后通过得到的这个对象与传递过来的进程id、主线程id来和之一起建一个StackInfo对象）
     *
     * @param position 获取数组的某个位置
     * @param pid 调用者进程id
     * @param mainTid 主线程id
     * @return 返回经过包装的StackInfo对象
     */
    public static IStackLogger.StackInfo makeStackInfo(int position, int pid, long mainTid) {
        // position counts frames from the top of the current thread's stack, and the innermost of
        // those frames belong to getStackTrace and to this class, so the caller's depth has to
        // account for every call between it and here.
        StackTraceElement stackTraceElement = getStackTraceOfPosition(position);
        return new IStackLogger.StackInfo(stackTraceElement.getFileName(),
                stackTraceElement.getClassName(),
                stackTraceElement.getMethodName(),
                stackTraceElement.getLineNumber(), pid, Thread.currentThread().getId(), mainTid);
    }

    /**
     * 从当前线程的堆栈跟踪数组里面依据position位置取出一个堆栈节点对象
     *
     * @param position 堆栈跟踪数组取数据的位置
     * @return 堆栈跟踪数组里面某个位置的StackTraceElement堆栈节点对象
     */
    private static StackTraceElement getStackTraceOfPosition(int position) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int length = stack.length;// 当前线程的堆栈深度
        StackTraceElement stackTraceElement;
        // position must be non-negative; a position beyond the stack depth falls back to the
        // outermost frame instead of throwing.
        if (length > position) {// 查看传递过来的position是否有效
            stackTraceElement = stack[position];
        } else {// 如果无效则返回堆栈信息数组里面的最后一个元素
            stackTraceElement = stack[length - 1];
        }
        return stackTraceElement;
    }

    /**
     * 构建Android应用程序使用的StackInfo
     * @param position 获取数组的某个位置
     * @return 返回经过包装的StackInfo对象
     */
    public static IStackLogger.StackInfo makeAndroidStackInfo(int position) {
        // The main thread id is taken from the main Looper, so it is correct no matter which
        // thread makes the call.
        return makeStackInfo(position, android.os.Process.myPid(),
                Looper.getMainLooper().getThread().getId());
    }

    /**
     * 用{简单类名.方法名-行号}作为msg的前缀
     *
     * @param stackInfo 前缀中的类名、方法名、行号取自这里
     * @param msg 需要包装的消息
     * @return 经过堆栈跟踪包装的信息
     */
    public static String generateConsoleMessage(IStackLogger.StackInfo stackInfo, String msg) {
        String className = stackInfo._className;
        return new StringBuilder(128)
                .append("{")
                .append(className.substring(className.lastIndexOf('.') + 1))    // 取类名最后一个.之后的部分
                .append(".")
                .append(stackInfo._methodName)
                .append("-")
                .append(stackInfo._lineNumber)
                .append("} ")
                .append(msg)
                .toString();
    }

    /**
     * Prints with the plain tag and no chunk number, whatever the message length.
     */
    public static void consoleLog(ILogger.Level logLevel, IStackLogger.StackInfo stackInfo, String tag, String msg) {
        logLevel.consoleLog(tag, generateConsoleMessage(stackInfo, msg));
    }

    /**
     * 显示大型日志(大于大小)
     *
     * @param maxSize 允许最大的大小
     * @param consoleCount 日志组别的整数
     * @param logLevel 日志的级别
     * @param stackInfo 日志被包装的堆栈信息
     * @param tag TAG名称
     * @param msg 需要分开来显示的大型日志
     */
    public static void showLargeLog(int maxSize, int consoleCount, ILogger.Level logLevel, IStackLogger.StackInfo stackInfo, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // 日志大小小于maxLength时直接打印剩余的日志
        if (length(msg) <= maxSize) {
            consoleLog(consoleCount, logLevel, stackInfo, tag, msg);
            return;
        }

        // getChipIndex runs twice with the same arguments, so the printed head and the remainder
        // meet at the same index. For example, maxSize 100 and 300 ASCII characters give chunks of
        // 75, 56, 84 and 85 characters.
        consoleLog(++consoleCount, logLevel, stackInfo, tag, msg.substring(0, getChipIndex(maxSize, msg)));
        String remainStr = msg.substring(getChipIndex(maxSize, msg), msg.length());
        if (length(remainStr) <= maxSize) {// 如果日志内容剩余部分的大小小于等于最大长度，那就直接打印日志内容剩余部分的字符串
            consoleLog(++consoleCount, logLevel, stackInfo, tag, remainStr);
        } else {// 如果日志内容剩余部分的大小大于最大长度--->结束本次函数调用，开启下一层函数调用（直到日志内容剩余部分的大小 小于等于 最大长度）
            // consoleCount is passed on so chunk numbers keep rising across recursion levels; the
            // depth grows with the message size divided by maxSize.
            showLargeLog(maxSize, consoleCount, logLevel, stackInfo, tag, remainStr);
        }
    }

    private static void consoleLog(int count, ILogger.Level logLevel, IStackLogger.StackInfo stackInfo, String tag, String msg) {
        // A count of 0 only happens for a message that was not split.
        logLevel.consoleLog(count > 0 ? String.format("%s LogChip-%s", tag, count) : tag,
                generateConsoleMessage(stackInfo, msg));
    }

    /**
     * Halves the character count until the prefix's UTF-8 size fits, so a cut is at most maxSize
     * bytes but can be much smaller; for example, 40 Chinese characters (120 bytes) with maxSize
     * 100 cut at 20. maxSize must be positive, which printConsole checks before calling.
     */
    private static int getChipIndex(int maxSize, String msg) {
        int figure = msg.length();
        while (length(msg) > maxSize) {
            figure = figure / 2;
            msg = msg.substring(0, figure);
        }
        return figure;
    }

    /**
     * 获取字符串字节长度(一个字母/数字为1字节，一个汉字为3字节)
     *
     * @param string 需要获取字节长度的字符串
     * @return 字节长度
     */
    private static int length(String string) {
        try {
            // Java platforms are required to support UTF-8, so the char-count fallback is only a
            // guard.
            return string.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
            return string.length();
        }
    }

    /**
     * Gets a stack trace as a String
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // 异常链中含有UnknownHostException时不输出堆栈
        Throwable t = tr;
        // Walks the whole cause chain and not just the top exception, so an IOException caused by
        // UnknownHostException also yields "".
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The trace is printed from tr itself, so the output includes every cause in the chain.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
