/*
 * Holds the security code from the verify-code request. RemoteAddServiceImpl.getVerifyCode fills
 * it by reading the proxy's raw JSON result back as this bean.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 手表的远程添加验证码
 */
public class VerifyResult {

    private String securityCode;

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    @Override
    public String toString() {
        return "VerifyResult{" +
                "securityCode='" + securityCode + '\'' +
                '}';
    }
}
