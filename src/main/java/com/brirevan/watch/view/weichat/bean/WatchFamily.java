/*
 * Groups a watch id with its list of family members and a textMaxByte limit; the limit can be read
 * but has no setter.
 */
package com.brirevan.watch.view.weichat.bean;

import java.util.List;

/**
 * 一只手表的家庭：手表和它的家庭成员
 */
public class WatchFamily {

    private String watchId;
    private int textMaxByte;
    private List<ChatMember> accounts;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getTextMaxByte() {
        return textMaxByte;
    }

    public List<ChatMember> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ChatMember> accounts) {
        this.accounts = accounts;
    }

    @Override
    public String toString() {
        // Prints the member list through each ChatMember's toString, so the log line grows with
        // the size of the family.
        return "WatchFamily{watchId='" + watchId + "', textMaxByte=" + textMaxByte + ", accounts=" + accounts + '}';
    }

}
