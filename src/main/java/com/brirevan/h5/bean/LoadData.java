/*
 * Holds one download request from a page: the url, a type code and a uuid string.
 */
package com.brirevan.h5.bean;

/**
 * A download a page asks for: type 2 is the Alipay package.
 */
public class LoadData {

    private String url;
    /**
     * Defaults to 0, not 2, so a request without a type is not taken as the Alipay package.
     */
    private int type;
    private String uuid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "LoadData{url=" + url + ", type=" + type + ", uuid=" + uuid + "}";
    }
}
