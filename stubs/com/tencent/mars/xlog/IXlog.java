/*
 * Stand-in for the log interface of Tencent mars xlog (com.tencent.mars.xlog), which ships as
 * native code only. Written from the calls in com.brirevan.log.xlog; members called there only.
 */
package com.tencent.mars.xlog;

public interface IXlog {

    void log(int level, String tag, String filename, String func, int line, int pid, long tid, long maintid, String log);

    int getLogLevel();

    void appenderClose();

    void appenderFlush(boolean isSync);
}
