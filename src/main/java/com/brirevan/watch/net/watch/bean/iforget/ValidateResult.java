/*
 * Result of checking a number for password recovery. code is a String, so test it with
 * equals("1"), not ==.
 */
package com.brirevan.watch.net.watch.bean.iforget;

/**
 * 找回密码号码校验结果，code "1" 为通过，randCodeKey 为验证码ID
 */
public class ValidateResult {

    private String code;
    private String randCodeKey;

    public String getCode() {
        return code;
    }

    public String getRandCodeKey() {
        return randCodeKey;
    }
}
