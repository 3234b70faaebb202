/*
 * Public key names for attaching a time attribute and its format key to events.
 */
package com.brirevan.watch.third.behavior;

/**
 * 描述:记录时间属性
 */

public class TimeAspectBeh {

    public static final String TIME_ASPECT = "TimeAspect"; //自定义属性
    public static final String KEY = "format"; //规范化 属性key

}
