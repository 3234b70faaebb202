/*
 * Collects what is sent to get a video upload token: the video and thumbnail formats, the video's
 * MD5, the dialog type, the receiving dialog ids and a send type. Each string getter returns ""
 * for null, so callers always get a non-null string. getDialogIds returns the stored list or null.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

/**
 * 视频上传参数
 *
 */
public class VideoTokenParam {
    /**
     * Dot-prefixed file extensions for an MP4 video and a WebP thumbnail.
     */
    public static final String MP4_FORMAT = ".mp4";
    public static final String THUMNAIL_FORMAT = ".webp";

    private String format; //视频格式,可以为空
    private String iconFormat; //上传图片格式,可以为空
    private String md5; //视频文件MD5校验
    private int dialogType; //会话类型
    private List<Long> dialogIds; //消息接收方
    /**发送方式*/
    private String sendType;

    public String getSendType() {
        return sendType == null ? "" : sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getIconFormat() {
        return iconFormat == null ? "" : iconFormat;
    }

    public void setIconFormat(String iconFormat) {
        this.iconFormat = iconFormat;
    }

    public String getMd5() {
        return md5 == null ? "" : md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public List<Long> getDialogIds() {
        return dialogIds;
    }

    public void setDialogIds(List<Long> dialogIds) {
        this.dialogIds = dialogIds;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so an unset format prints as "null" in quotes although getFormat
        // returns "".
        return "{\"VideoTokenParam\":{" +
                "\"format\":\"" + format + "\"" +
                ",\"iconFormat\":\"" + iconFormat + "\"" +
                ",\"md5\":\"" + md5 + "\"" +
                ",\"dialogType\":" + dialogType +
                ",\"dialogIds\":" + dialogIds +
                ",\"sendType\":\""+ sendType +"\""+
                "}}";
    }
}
