/*
 * Request body for a number search; MatchContactActivity sets watchId to the current watch and
 * number to the typed text with spaces removed.
 */
package com.brirevan.contact.remoteadd.bean;

/**
 * 按号码搜索手表：发起搜索的手表和要找的号码
 */
public class SearchParams {

    private String watchId;
    private String number;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "SearchParams{" +
                "watchId='" + watchId + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
