/*
 * Request body for liking a watch's exercise. The caller fills the four fields through setters
 * before sending, and toString lists them for logging. Only the two account ids can be read back
 * through getters.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 给手表的运动点赞，POST /sportweather/thumbup/sportThumbUp 的请求体
 */
public class SportThumbUp {

    /**
     * 点赞的手机账号
     */
    private String accountId;

    /**
     * 被点赞的手表
     */
    private String operatedAccountId;

    /**
     * Sent as a plain int with the other fields; nothing here assigns it, so it is 0 unless
     * setOperateModel is called.
     */
    private int operateModel;

    /**
     * 点赞人与孩子的关系
     */
    private String salutation;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOperatedAccountId() {
        return operatedAccountId;
    }

    public void setOperatedAccountId(String operatedAccountId) {
        this.operatedAccountId = operatedAccountId;
    }

    public void setOperateModel(int operateModel) {
        this.operateModel = operateModel;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    @Override
    public String toString() {
        return
                "SportThumbUp{accountId='" + accountId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", operateModel=" + operateModel +
                ", salutation='" + salutation + '\'' +
                '}';
    }
}
