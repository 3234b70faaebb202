/*
 * One like record that exposes only the liking phone account's id; the field has no setter and is
 * filled outside this class's methods.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 一次点赞的记录
 */
public class SportThumbUpDetail {

    /**
     * 点赞的手机账号
     */
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    @Override
    public String toString() {
        return "SportThumbUpDetail{accountId='" + accountId + "'}";
    }
}
