/*
 * Holds an accountId and a ticket string; accountId has no setter, while ticket can be replaced
 * after the object is created.
 */
package com.brirevan.watch.net.sso.bean;

/**
 * 登录服务的登录结果；ticket 为结果的完整 JSON
 */
public class SSOLoginResult {

    private String accountId;
    private String ticket;

    public String getAccountId() {
        return accountId;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * The only setter, so ticket can be overwritten in place.
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
