/*
 * Plain holder of one account's online data. AccountStore saves and loads it field by field, so a
 * field added here must also be added there to survive a process restart.
 */
package com.brirevan.im.core.app.bean;

/**
 * 业务账号在 IM 上的上线信息：业务账号 id 和 token，上线后服务端分配的 IM 账号 id 和 token，
 * 以及上线状态（1 已上线，0 未上线）。
 */
public class AccountBean {

    public static final int STATE_OFFLINE = 0;
    public static final int STATE_ONLINE = 1;

    private String businessId;
    private String businessToken;
    private long imAccountId;
    private String imAccountToken;
    /**
     * Meant to hold STATE_ONLINE or STATE_OFFLINE, but nothing here checks the value, so any int
     * that is set is stored as given.
     */
    private int state;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getImAccountToken() {
        return imAccountToken;
    }

    public void setImAccountToken(String imAccountToken) {
        this.imAccountToken = imAccountToken;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Leaves both tokens out, so the string can be logged without them.
     */
    @Override
    public String toString() {
        return "AccountBean{" +
                "businessId='" + businessId + '\'' +
                ", imAccountId=" + imAccountId +
                ", state=" + state +
                '}';
    }
}
