/*
 * Carries a single link from a page to AlipayUtil.startAlipay.
 */
package com.brirevan.h5.bean;

/**
 * The Alipay link a page wants opened.
 */
public class StartAlipayBean {

    /**
     * AlipayUtil.startAlipay passes this link to Uri.parse as it stands, with no check.
     */
    private String startUrl;

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    @Override
    public String toString() {
        return "StartAlipayBean{startUrl=" + startUrl + "}";
    }
}
