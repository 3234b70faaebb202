/*
 * Body for refusing a friend application: the own watch, the applicant watch and the applying
 * account.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 拒绝好友申请：自己的手表、申请方手表、申请人账号
 */
public class RefuseParams {

    private String watchId;
    private String friendId;
    /**
     * A boxed Long like accountId in FriendApply and NetFriendApplyResult, so it can be taken from
     * either one directly, and it may be null.
     */
    private Long accountId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @Override
    public String toString() {
        return "RefuseParams{" +
                "watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", accountId=" + accountId +
                '}';
    }
}
