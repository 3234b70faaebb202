/*
 * Holds one contact-us submission from a page. image is a Base64 string, not a file path, and
 * toString prints it whole.
 */
package com.brirevan.h5.bean;

/**
 * What the contact-us page sends: the platform to send to, a text and a Base64 image.
 */
public class ContactUsBean {

    /**
     * An int code for the target platform, 0 when the page sent none.
     */
    private int platform;
    private String content;
    private String image;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "ContactUsBean{platform=" + platform + ", content=" + content + ", image=" + image + "}";
    }
}
