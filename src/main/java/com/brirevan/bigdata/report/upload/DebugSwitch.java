/*
 * Holds a single public volatile flag, off by default, that any thread can flip.
 */
package com.brirevan.bigdata.report.upload;

/**
 * 上报调试开关：打开时不受心跳上报间隔、开机随机延迟和电量上报间隔的限制，并打印插入的数据
 */
public class DebugSwitch {

    public static volatile boolean ON = false;

    private DebugSwitch() {
    }
}
