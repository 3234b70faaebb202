/*
 * One address-book contact with the watches matched to its number; MatchContactActivity keeps an
 * entry only when its watchList is non-null and non-empty.
 */
package com.brirevan.contact.remoteadd.bean;

import java.util.List;

/**
 * 通讯录中的一个联系人（名字、号码）和它匹配到的手表
 */
public class MatchResult {

    /**
     * NetMatchResult carries the same number and watch list, but has no field like this one.
     */
    private String name;
    private String mobileNumber;
    /**
     * May be null; readers check for both null and empty before using it.
     */
    private List<MatchWatch> watchList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public List<MatchWatch> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<MatchWatch> watchList) {
        this.watchList = watchList;
    }

    @Override
    public String toString() {
        return "MatchResult{" +
                "name='" + name + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", watchList=" + watchList +
                '}';
    }
}
