/*
 * One friend application for the contact list, made of the applicant watch's id, name, number and
 * bind number, plus the applying account's id.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 显示在通讯录里的一条好友申请（申请方手表）
 */
public class FriendApply {

    private String watchId;
    private String name;
    private String number;
    private String bindNumber;
    /**
     * A boxed Long, so it can be null; toString prints it unquoted, e.g. accountId=null, unlike
     * the quoted String fields.
     */
    private Long accountId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @Override
    public String toString() {
        return "FriendApply{" +
                "watchId='" + watchId + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", accountId=" + accountId +
                '}';
    }
}
