/*
 * Request body holding one check code; CommonAddressServiceImpl.verifyPassword fills it before
 * sending.
 */
package com.brirevan.location.bean;

/**
 * 营业厅口令校验请求体
 */
public class PassWordCheckParm {
    /** 口令与手机id拼接后的md5 */
    private String checkCode;

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
