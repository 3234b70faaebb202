/*
 * Holds one emoji as the content of a text message: its code, package, description, picture URLs,
 * watch and device formats, type and extend type. Its fields have the same names as those of
 * EmojiMsg, except that emojiSource is a String here rather than an EmojiSourceDetail, so copying
 * between the two classes needs that field handled separately.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 表情消息的内容，以JSON放在 TextMessage 的 content 中
 */
public class EmojiMessage {

    private String code;
    private int watchFormat;
    private int deviceFormat;
    private String url;
    private String desc;
    private String packageName;
    private int emojiType;
    private String wholeUrl;
    private int extendType;
    /**
     * The source as text; EmojiMsg keeps the field of the same name as an EmojiSourceDetail
     * object.
     */
    private String emojiSource;
    private String appPath;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getEmojiType() {
        return emojiType;
    }

    public void setEmojiType(int emojiType) {
        this.emojiType = emojiType;
    }

    public String getWholeUrl() {
        return wholeUrl;
    }

    public void setWholeUrl(String wholeUrl) {
        this.wholeUrl = wholeUrl;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public String getEmojiSource() {
        return emojiSource;
    }

    public String getAppPath() {
        return appPath;
    }

    @Override
    public String toString() {
        // Only code, desc, packageName, url, emojiType and extendType are printed; the formats,
        // wholeUrl, emojiSource and appPath are left out of the log text.
        return "EmojiMessage{code='" + code + "', desc='" + desc + "', packageName='" + packageName
                + "', url='" + url + "', emojiType=" + emojiType + ", extendType=" + extendType + '}';
    }

}
