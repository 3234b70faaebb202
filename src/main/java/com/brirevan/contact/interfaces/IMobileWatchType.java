package com.brirevan.contact.interfaces;

/**
 * @description <终端类型>
 */
public interface IMobileWatchType
{
    /**
     * 手机端
     */
    Integer TYPE_PHONE = 1;

    /**
     * 手表端
     */
    Integer TYPE_WATCH = 2;

    /**
     * 平板端
     */
    Integer TYPE_TABLET = 3;

    /**
     * 其它端
     */
    Integer TYPE_PAD = 4;
}
