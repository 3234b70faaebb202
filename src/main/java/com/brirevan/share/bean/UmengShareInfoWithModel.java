/*
 * Holds share content parsed from the server response for one watch model. pictureUrl can be
 * replaced through its setter, and imgBytes is filled locally once the archive has been unpacked.
 * All other fields are only read.
 */
package com.brirevan.share.bean;

/**
 * 服务器下发的某个手表机型的 app 分享内容；图片地址指向一个压缩包，下载解压后的图片存入 imgBytes
 */
public class UmengShareInfoWithModel {

    /** 手表内部机型 */
    private String innerModel;

    /** 分享图片压缩包地址 */
    private String pictureUrl;

    /** 分享链接 */
    private String webSiteUrl;

    private String title;

    private String content;

    /** 分享内容版本 */
    private String appShareVersion;

    /** 解压后的分享图片，本地填写 */
    private transient byte[] imgBytes;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAppShareVersion() {
        return appShareVersion;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up here.
     */
    public byte[] getImgBytes() {
        return imgBytes;
    }

    /**
     * The field is transient, so Java serialization skips it. toString also leaves it out, so
     * logging never prints the image bytes.
     */
    public void setImgBytes(byte[] imgBytes) {
        this.imgBytes = imgBytes;
    }

    @Override
    public String toString() {
        return "UmengShareInfoWithModel{" +
                "innerModel='" + innerModel + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", webSiteUrl='" + webSiteUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", appShareVersion='" + appShareVersion + '\'' +
                '}';
    }
}
