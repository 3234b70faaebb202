/*
 * Request body for matching the address book: the watch id and the numbers to look up.
 */
package com.brirevan.contact.remoteadd.bean;

import java.util.List;

/**
 * 通讯录匹配：手表和手机通讯录中的号码
 */
public class MatchParams {

    private String watchId;
    /**
     * The setter stores the caller's list by reference, so later changes to that list show through
     * here and in toString, which prints it with List's own format.
     */
    private List<String> phoneNumbers;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public String toString() {
        return "MatchParams{" +
                "watchId='" + watchId + '\'' +
                ", phoneNumbers=" + phoneNumbers +
                '}';
    }
}
