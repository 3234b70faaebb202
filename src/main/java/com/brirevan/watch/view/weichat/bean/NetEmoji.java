/*
 * One emoji entry from a package description: its code, a description in several languages, its
 * URL, watch and device formats, and extend type. The default desc, code, url, both formats and
 * extendType have setters. The English, HK, INA and Thai descriptions have getters only, so code
 * outside this class cannot change them.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 表情包里的一个表情（表情包 desc.json 中的一项）。code 为表情图片的文件名，
 * extendType 1 为视频通话中的表情
 */
public class NetEmoji {

    private String code;
    private String desc;
    /**
     * The localized descriptions sit beside desc; choosing one by language is left to the caller.
     */
    private String descEn;
    private String descHK;
    private String descINA;
    private String descThai;
    private String url;
    private int watchFormat;
    private int deviceFormat;
    private int extendType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescEn() {
        return descEn;
    }

    public String getDescHK() {
        return descHK;
    }

    public String getDescINA() {
        return descINA;
    }

    public String getDescThai() {
        return descThai;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWatchFormat() {
        return watchFormat;
    }

    public void setWatchFormat(int watchFormat) {
        this.watchFormat = watchFormat;
    }

    public int getDeviceFormat() {
        return deviceFormat;
    }

    public void setDeviceFormat(int deviceFormat) {
        this.deviceFormat = deviceFormat;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

}
