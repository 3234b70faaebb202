/*
 * Pairs a message type number with its image path; it has getters only, so its fields are filled
 * from outside.
 */
package com.brirevan.msgrecord.bean;

/**
 * The icon or background path of one message type, relative to the notice base URL.
 */
public class ImageUrl {
    private Integer type;
    private String url;

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ImageUrl{type=" + type + ", url='" + url + "'}";
    }
}
