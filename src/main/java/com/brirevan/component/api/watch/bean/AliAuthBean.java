/*
 * Both strings are stored as given with no check, so a caller must test authCode for null or empty
 * itself; result is only carried along for reading or logging.
 */
package com.brirevan.component.api.watch.bean;

/**
 * Result of an Alipay sign-in: the auth code and the result text.
 */
public class AliAuthBean {
    private String authCode;
    private String result;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AliAuthBean{" +
                "authCode='" + authCode + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
