/*
 * Holds one open request from a page: type chooses how url is used, as a class name for 1 and as a
 * link or address otherwise.
 */
package com.brirevan.h5.bean;

/**
 * A page's request to open something: type 1 an app screen by class name, 2 a link in another app, 3 a web page, 4 a payment page.
 */
public class OpenUrlBean {

    /**
     * 0 when unset, which matches none of the four kinds.
     */
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "OpenUrlBean{type=" + type + ", url=" + url + "}";
    }
}
