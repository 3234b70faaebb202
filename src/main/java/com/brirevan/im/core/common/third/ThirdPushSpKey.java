/*
 * File names under which ThirdPushUtil stores the push tag and the registration ID.
 */
package com.brirevan.im.core.common.third;

public interface ThirdPushSpKey {


    public static final String THIRD_PUSH_TAG = "third_push_tag";
    public static final String THIRD_PUSH_REG_ID = "third_push_reg_id";

}
