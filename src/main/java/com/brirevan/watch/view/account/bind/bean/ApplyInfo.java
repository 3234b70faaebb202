/*
 * A read-only holder for the applicant fields of a join request push; the fields have getters
 * only, and toString prints all three.
 */
package com.brirevan.watch.view.account.bind.bean;

/**
 * Content of the IM push that tells the watch's admin someone asks to join the family: the
 * applicant's mobile id, name and phone number.
 */
public class ApplyInfo {

    private String mobileId;
    private String name;
    private String number;

    public String getMobileId() {
        return mobileId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "ApplyInfo{mobileId='" + mobileId + "', name='" + name + "', number='" + number + "'}";
    }
}
