/*
 * The logging interface plus the Level enum, which maps each level to an android.util.Log priority
 * for logcat and, through its ordinal, to integer config values.
 */
package com.brirevan.log;

import android.support.annotation.NonNull;

/**
 * 日志输出接口
 */
public interface ILogger {

    /**
     * 日志级别；ordinal()与xlog的级别值一一对应（Verbose=0 ... None=6）
     */
    enum Level {
        Verbose(android.util.Log.VERBOSE),
        Debug(android.util.Log.DEBUG),
        Info(android.util.Log.INFO),
        Warn(android.util.Log.WARN),
        Error(android.util.Log.ERROR),
        Assert(android.util.Log.ASSERT),
        /**
         * None has priority -1 and is never printed. It must stay last: reordering the constants
         * changes what intToLevel returns.
         */
        None(-1);

        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        /**
         * 按级别输出到控制台（logcat）；None不输出
         */
        public void consoleLog(String tag, String msg) {
            if (this == None) {
                return;
            }
            android.util.Log.println(priority, tag, msg);
        }

        /**
         * 把配置里的整数级别转为Level
         *
         * @throws NoSuchLevelException 没有对应的级别
         */
        public static Level intToLevel(int level) throws NoSuchLevelException {
            // Indexes by ordinal, e.g. 4 gives Error and 6 gives None, while -1 or 7 throws the
            // checked NoSuchLevelException.
            Level[] levels = values();
            if (level < 0 || level >= levels.length) {
                throw new NoSuchLevelException(level);
            }
            return levels[level];
        }

        public static class NoSuchLevelException extends Exception {
            public NoSuchLevelException(int level) {
                super("no log level " + level);
            }
        }
    }

    void log(Level level, @NonNull String tag, @NonNull String msg);
}
