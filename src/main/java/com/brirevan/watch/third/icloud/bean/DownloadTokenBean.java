/*
 * Holds the parameters of a request for cloud-storage download addresses: a file type, the file
 * keys and optional image long edge, short edge, quality and format. The image fields are boxed or
 * String, so they stay null until their setter is called.
 */
package com.brirevan.watch.third.icloud.bean;

import java.util.List;

/**
 * 获取云存储下载地址的请求：文件类型、文件 key 及图片缩放、质量与格式
 */
public class DownloadTokenBean {

    private int fileType;
    private List<String> keys;
    private Integer longEdge;
    private Integer shortEdge;
    private Integer quality;
    private String format;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setLongEdge(Integer longEdge) {
        this.longEdge = longEdge;
    }

    public void setShortEdge(Integer shortEdge) {
        this.shortEdge = shortEdge;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
