/*
 * A plain mutable bean with a getter and setter for each of its four string fields and a toString
 * that lists them all. No field is checked or given a default, so any of them may be null.
 */
package com.brirevan.watch.view.account.bind.bean;

/**
 * A pending bind request shown to the admin: which watch, which applicant (mobile id, number)
 * and the name shown for the applicant.
 */
public class ApplyMessage {

    private String watchId;
    private String mobileId;
    private String relation;
    private String number;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "ApplyMessage{watchId='" + watchId + "', mobileId='" + mobileId + "', relation='"
                + relation + "', number='" + number + "'}";
    }
}
