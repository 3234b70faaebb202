/*
 * Numeric codes and matching string tags for each supported third-party push channel, paired by
 * name so that a code and its tag always refer to the same channel.
 */
package com.brirevan.im.core.common.third;

public interface PushType {

    /**
     * Codes run from 0 to 5 with no gaps, one per channel.
     */
    public static final int UMENG_PUSH = 0;
    public static final int HUAWEI_PUSH = 1;
    public static final int XIAOMI_PUSH = 2;
    public static final int OPPO_PUSH = 3;
    public static final int VIVO_PUSH = 4;
    public static final int FCM_PUSH = 5;




    public static final String UMENG_PUSH_TAG = "UMENG";
    public static final String HUAWEI_PUSH_TAG = "HUAWEI";
    public static final String XIAOMI_PUSH_TAG = "XIAOMI";
    public static final String OPPO_PUSH_TAG = "OPPO";
    public static final String VIVO_PUSH_TAG = "VIVO";
    public static final String FCM_PUSH_TAG = "FCM";
}
