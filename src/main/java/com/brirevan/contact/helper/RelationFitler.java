/*
 * Carries two NetContact values, a NetWatchFriendBean, a NetMobileWatch and a NetMobileAccount
 * together as one object, with a getter and a setter for each field and no other logic. Each field
 * stays null until its setter is called.
 */
package com.brirevan.contact.helper;

import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetWatchFriendBean;

public class RelationFitler {
    /**
     * friendContact and contact are separate NetContact fields, and nothing here links them to
     * each other or to the other three.
     */
    private NetContact friendContact;
    private NetContact contact;
    private NetWatchFriendBean watchFriendBean;
    private NetMobileWatch mobileWatch;
    private NetMobileAccount mobileAccount;

    public NetMobileAccount getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(NetMobileAccount mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public NetMobileWatch getMobileWatch() {
        return mobileWatch;
    }

    public void setMobileWatch(NetMobileWatch mobileWatch) {
        this.mobileWatch = mobileWatch;
    }

    public NetContact getFriendContact() {
        return friendContact;
    }

    public void setFriendContact(NetContact friendContact) {
        this.friendContact = friendContact;
    }

    public NetContact getContact() {
        return contact;
    }

    public void setContact(NetContact contact) {
        this.contact = contact;
    }

    public NetWatchFriendBean getWatchFriendBean() {
        return watchFriendBean;
    }

    public void setWatchFriendBean(NetWatchFriendBean watchFriendBean) {
        this.watchFriendBean = watchFriendBean;
    }
}
