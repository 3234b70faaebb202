/*
 * Holds the module-wide debug flag, a plain static field set during init.
 */
package com.brirevan.bigdata.common.constants;

/**
 * 大数据模块公共常量
 */
public class Constants {

    /**
     * 调试开关：打开时输出更多日志。由 BehaviorCollector.Builder#setDebugMode 设置
     */
    public static boolean isDebug = false;

    private Constants() {
    }
}
