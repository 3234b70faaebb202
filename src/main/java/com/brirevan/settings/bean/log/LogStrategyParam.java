/*
 * Request fields for querying the log collection strategy. They are set-only, and toString prints
 * both values, showing a null one as the word null.
 */
package com.brirevan.settings.bean.log;

/**
 * 查询日志收集策略的请求参数
 */
public class LogStrategyParam {

    private String accountId;

    private String appPackage;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    @Override
    public String toString() {
        return "LogStrategyParam{" +
                "accountId='" + accountId + '\'' +
                ", appPackage='" + appPackage + '\'' +
                '}';
    }
}
