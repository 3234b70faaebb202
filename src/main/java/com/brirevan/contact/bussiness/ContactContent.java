/*
 * A plain holder that groups one watch account with its contacts, its friend apply records and the
 * current mobile account. The setters store the given lists by reference without copying them, so
 * later changes to those lists show through the getters. Any field may be null until it is set.
 * toString prints every field, including the full lists.
 */
package com.brirevan.contact.bussiness;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.remoteadd.bean.FriendApply;

import java.util.List;

/**
 * 通讯录信息集合
 */

public class ContactContent {

    private WatchAccount watchAccount;

    private List<DbContact> contacts;

    private List<FriendApply> friendApplys;

    private MobileAccount currentMobileAccount;

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public List<DbContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<DbContact> contacts) {
        this.contacts = contacts;
    }

    public List<FriendApply> getFriendApplys() {
        return friendApplys;
    }

    public void setFriendApplys(List<FriendApply> friendApplys) {
        this.friendApplys = friendApplys;
    }

    public MobileAccount getCurrentMobileAccount() {
        return currentMobileAccount;
    }

    public void setCurrentMobileAccount(MobileAccount currentMobileAccount) {
        this.currentMobileAccount = currentMobileAccount;
    }

    @Override
    public String toString() {
        // The output grows with list size, because each contact and apply is printed through its
        // own toString.
        return "ContactContent{" +
                "watchAccount=" + watchAccount +
                ", contacts=" + contacts +
                ", friendApplys=" + friendApplys +
                ", currentMobileAccount=" + currentMobileAccount +
                '}';
    }
}
