/*
 * Describes a new photo dial for the add request: its id, name, source, watch, phone and the
 * salution text.
 */
package com.brirevan.photodial.bean;

/**
 * 新建相片表盘的请求体：表盘的七牛资源和所属的手表、手机
 */
public class AddDialToWatchBean {
    /**
     * The fields are set once in the constructor and have no accessors here.
     */
    private String photoId;
    private String name;
    private String source;
    private String watchId;
    private String mobileId;
    private String salution;

    public AddDialToWatchBean(String photoId, String name, String source, String watchId, String mobileId, String salution) {
        this.photoId = photoId;
        this.name = name;
        this.source = source;
        this.watchId = watchId;
        this.mobileId = mobileId;
        this.salution = salution;
    }
}
