package com.brirevan.common.util;

/**
 * Input limits shared by the name fields.
 */
public class InputVerifyUtil {
    /**
     * Longest name in GB2312 bytes: one Chinese character counts 2, so 8 Chinese characters.
     */
    public static final int MAX_NAME_LENGTH = 16;
}
