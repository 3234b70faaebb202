/*
 * Carries one download state code to the Alipay page; an unset status is 0, which matches none of
 * the three states.
 */
package com.brirevan.h5.bean;

/**
 * Download state told to the Alipay page: 1 started, 2 done, 3 failed.
 */
public class LoadingStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LoadingStatusBean{status=" + status + "}";
    }
}
