/*
 * Request object that is only written: the caller sets the picture and small-picture formats, the
 * file md5, the dialog type and the dialog ids, and only toString reads them back.
 */
package com.brirevan.watch.view.weichat.bean;

import java.util.List;

/**
 * 申请图片上传凭证时的参数：图片格式、文件md5和图片所属的会话
 */
public class ThumbnailFormat {

    private String format;
    private String smallPicFormat;
    private String md5;
    private int dialogType;
    private List<Long> dialogIds;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSmallPicFormat(String smallPicFormat) {
        this.smallPicFormat = smallPicFormat;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setDialogIds(List<Long> dialogIds) {
        this.dialogIds = dialogIds;
    }

    @Override
    public String toString() {
        // Prints every field, including the dialog id list through its own toString, so the
        // request can be logged.
        return "ThumbnailFormat{format='" + format + "', smallPicFormat='" + smallPicFormat + "', md5='" + md5
                + "', dialogType=" + dialogType + ", dialogIds=" + dialogIds + '}';
    }

}
