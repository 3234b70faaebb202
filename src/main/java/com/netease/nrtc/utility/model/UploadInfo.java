/*
 * Plain field holder for one upload's parameters, with separate long and int expiry fields.
 */
package com.netease.nrtc.utility.model;

public final class UploadInfo {

    public String scene;

    public String token;

    public long fileExpire;

    public String bucket;

    public int expire;

    public String objectName;
}
