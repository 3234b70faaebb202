/*
 * Holds the device, account and app values that go out together as the Base-Request-Param header
 * in JSON form. Every field is a plain get/set pair with no checks, so any of them may be null
 * until a caller sets it.
 */
package com.brirevan.http.bean;

/**
 * 请求头 Base-Request-Param 的内容（以 JSON 发送）
 */
public class BaseRequestParam {

    private String appId;

    private String token;

    /**
     * Kept as a String rather than a number, so whoever fills it chooses the textual form that the
     * server receives.
     */
    private String timestamp;

    private String machineId;

    private String mac;

    private String accountId;

    private String deviceId;

    private String program;

    private String imFlag;

    /**
     * The only non-String field. It is a boxed Long so it can stay null when no value is known.
     */
    private Long registId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getImFlag() {
        return imFlag;
    }

    public void setImFlag(String imFlag) {
        this.imFlag = imFlag;
    }

    public Long getRegistId() {
        return registId;
    }

    public void setRegistId(Long registId) {
        this.registId = registId;
    }
}
