/*
 * Read-only view of the latest-version answer; the class has only getters. type and publishType
 * are int and read 0 until filled, while size is boxed and may be null. releaseNote is a raw JSON
 * string that still has to be parsed into ReleaseNote.
 */
package com.brirevan.settings.bean.update;

/**
 * 服务器返回的最新版本信息（/version/latest）
 */
public class AppVersion {

    /** 版本名称，例如 5.9.1 */
    private String version;

    /** 升级类型，2 为强制升级 */
    private int type;

    /** 发布类型，0 为正式版本，1 为公测版本 */
    private int publishType;

    /** 安装包大小（字节） */
    private Integer size;

    /** 安装包下载地址 */
    private String filePath;

    /** 安装包的 md5，用于下载后的校验 */
    private String sign;

    /** 版本说明，json 格式，见 {@link ReleaseNote} */
    private String releaseNote;

    public String getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public int getPublishType() {
        return publishType;
    }

    public Integer getSize() {
        return size;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSign() {
        return sign;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    @Override
    public String toString() {
        return "AppVersion{" +
                "version='" + version + '\'' +
                ", type=" + type +
                ", publishType=" + publishType +
                ", size=" + size +
                ", filePath='" + filePath + '\'' +
                ", sign='" + sign + '\'' +
                ", releaseNote='" + releaseNote + '\'' +
                '}';
    }
}
