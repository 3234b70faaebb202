/*
 * Holds the logged-in account's fields that go into request parameters; HttpManager keeps one, set
 * through updateAccountInfo or supplied by its listener. HttpParamHelper sends the token, sends
 * registerId as registId, and uses mobileId both as accountId and as the seed of the deviceId.
 */
package com.brirevan.http.bean;

/**
 * 随请求发送的当前登录账号信息
 */
public class AccountInfo {

    private String token;

    private Integer authId;

    private String mobileId;

    private Long registerId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getAuthId() {
        return authId;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(Long registerId) {
        this.registerId = registerId;
    }

    /**
     * The token is left out so that it does not reach the logs.
     */
    @Override
    public String toString() {
        return "AccountInfo{" +
                "authId=" + authId +
                ", mobileId='" + mobileId + '\'' +
                ", registerId=" + registerId +
                ", hasToken=" + (token != null) +
                '}';
    }
}
