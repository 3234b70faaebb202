package com.netease.nrtc.utility.model;

/**
 * Plain holder describing one file to upload. Fields are filled by callers.
 */
public final class UploadInfo {

    public String md5;

    public String fileName;

    public long fileSize;

    public String mimeType;

    public int type;

    public String url;
}
