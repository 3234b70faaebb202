/*
 * Server form of a number's match, holding the number and its watches but no contact name;
 * MatchResult holds the same two fields plus a name.
 */
package com.brirevan.contact.remoteadd.bean;

import java.util.List;

/**
 * 一个号码匹配到的手表（服务器返回）
 */
public class NetMatchResult {

    private String mobileNumber;
    /**
     * This is the same MatchWatch type that MatchResult uses, so watch entries can move between
     * the two classes without any conversion.
     */
    private List<MatchWatch> watchList;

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
        return "NetMatchResult{" +
                "mobileNumber='" + mobileNumber + '\'' +
                ", watchList=" + watchList +
                '}';
    }
}
