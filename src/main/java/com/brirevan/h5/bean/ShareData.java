/*
 * The share request a page sends, filled through setters and passed on unchanged. No field is
 * checked, and an unset type reads as 0.
 */
package com.brirevan.h5.bean;

/**
 * What a page asks to share: title, text, link, a Base64 image and the platform type.
 */
public class ShareData {

    private String title;
    private String content;
    private String url;
    /**
     * This holds the Base64 text as sent; the class never decodes or checks it.
     */
    private String img;
    /**
     * This is the platform code as an int; no range is checked here.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // This prints img in full, so a large Base64 picture makes a long log line.
        return "ShareData{title=" + title + ", content=" + content + ", url=" + url + ", img=" + img + ", type=" + type + "}";
    }
}
