/*
 * Extends ILogger with an overload that carries a StackInfo for the call site, and defines the
 * immutable value types StackInfo and LogDatum. They pass call-site data to a writer and hold the
 * entries buffered before configuration.
 */
package com.brirevan.log;

import android.support.annotation.NonNull;

/**
 * 带调用栈信息（文件、类、方法、行号、进程、线程）的日志输出接口
 */
public interface IStackLogger extends ILogger {

    void log(Level level, StackInfo info, @NonNull String tag, @NonNull String msg);

    /**
     * 一条日志的调用位置
     */
    class StackInfo {
        /**
         * All fields are final and set only in the constructor, so an instance can be shared
         * across threads once built.
         */
        public final String _fileName;
        public final String _className;
        public final String _methodName;
        public final int _lineNumber;
        public final int _pid;
        public final long _tid;
        public final long _mainTid;

        public StackInfo(String fileName, String className, String methodName, int lineNumber,
                         int pid, long tid, long mainTid) {
            _fileName = fileName;
            _className = className;
            _methodName = methodName;
            _lineNumber = lineNumber;
            _pid = pid;
            _tid = tid;
            _mainTid = mainTid;
        }
    }

    /**
     * 暂存的一条日志
     */
    class LogDatum {
        public final Level _logLevel;
        public final StackInfo _stackInfo;
        /**
         * When built by BufferLog, this already carries the time prefix in front of the caller's
         * tag.
         */
        public final String _tag;
        public final String _message;

        public LogDatum(Level logLevel, StackInfo stackInfo, String tag, String message) {
            _logLevel = logLevel;
            _stackInfo = stackInfo;
            _tag = tag;
            _message = message;
        }
    }
}
