/*
 * Carries four strings that are set one by one through setters and have no getters. toString
 * prints all four, so each value appears in full in any log that records the object.
 */
package com.brirevan.watch.net.watch.bean.account;

/**
 * 账户上线上报：账户、设备ID、程序类型与手机型号
 */
public class NetOnline {

    private String accountId;
    private String deviceId;
    private String program;
    private String system;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    @Override
    public String toString() {
        return "NetOnline{" +
                "accountId='" + accountId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", program='" + program + '\'' +
                ", system='" + system + '\'' +
                '}';
    }
}
