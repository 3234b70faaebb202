/*
 * A holder for the bind-reply push fields, readable only through getters.
 */
package com.brirevan.watch.view.account.bind.bean;

/**
 * Content of the IM push that answers a bind request: result 0 refused, 1 agreed, and the
 * salutation the admin gave the applicant.
 */
public class ApplyBack {

    /**
     * Boxed, so it may be null; unboxing it without a check would throw.
     */
    private Integer result;
    private String salutation;

    public Integer getResult() {
        return result;
    }

    public String getSalutation() {
        return salutation;
    }

    @Override
    public String toString() {
        return "ApplyBack{result=" + result + ", salutation='" + salutation + "'}";
    }
}
