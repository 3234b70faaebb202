/*
 * Plain holder of one share's content, passed from the code that builds a share to the code that
 * performs it. The picture may come as an address in imgUrl or as raw bytes in imgBytes; both can
 * be set, and this class does not choose between them.
 */
package com.brirevan.component.api.share.bean;

/**
 * What is shared: title, text, picture (address or bytes) and the page address.
 */
public class ShareInfo {
    /**
     * shareId has a getter but no setter, so it can only be filled by reflection, for example
     * during JSON parsing, and is null otherwise.
     */
    private String shareId;
    /**
     * type is a plain int that reads as 0 when unset; its values are decided by callers, not here.
     */
    private int type;
    private String title;
    private String content;
    private String imgUrl;
    /**
     * The setter stores the array itself without copying, and the getter returns that same array,
     * so changing it later changes this object's picture.
     */
    private byte[] imgBytes;
    private String shareUrl;
    private String appShareVersion;

    public String getShareId() {
        return shareId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public byte[] getImgBytes() {
        return imgBytes;
    }

    public void setImgBytes(byte[] imgBytes) {
        this.imgBytes = imgBytes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAppShareVersion() {
        return appShareVersion;
    }

    public void setAppShareVersion(String appShareVersion) {
        this.appShareVersion = appShareVersion;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "shareId='" + shareId + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgBytes=" + imgBytes +
                ", shareUrl='" + shareUrl + '\'' +
                ", appShareVersion='" + appShareVersion + '\'' +
                '}';
    }
}
