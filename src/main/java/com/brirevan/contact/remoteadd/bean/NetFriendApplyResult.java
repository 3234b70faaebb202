/*
 * One received application as the server returns it: the applying account's id and the applicant
 * watch as an account object.
 */
package com.brirevan.contact.remoteadd.bean;

import com.brirevan.component.api.account.bean.NetWatchAccount;

/**
 * 手表收到的一条好友申请：申请人账号和申请方手表
 */
public class NetFriendApplyResult {

    /**
     * A boxed Long that may be null; toString prints it and the nested watchAccount unquoted, the
     * latter through NetWatchAccount's own toString.
     */
    private Long accountId;
    private NetWatchAccount watchAccount;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public NetWatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(NetWatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    @Override
    public String toString() {
        return "NetFriendApplyResult{" +
                "accountId=" + accountId +
                ", watchAccount=" + watchAccount +
                '}';
    }
}
