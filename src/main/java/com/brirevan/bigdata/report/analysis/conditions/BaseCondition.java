/*
 * Common base for sort and filter conditions, each of which reports its kind as an int.
 */
package com.brirevan.bigdata.report.analysis.conditions;

/**
 * 排序条件的基类；getType 为条件的类型，999 表示未指定
 */
public abstract class BaseCondition {

    public static final int TYPE_NONE = 999;

    public abstract int getType();
}
