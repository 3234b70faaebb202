/*
 * Mutable holder of client identity and connection settings, filled by direct field writes after
 * the empty constructor; maxRetry and readTimeout start at 200 and the other numeric fields at
 * zero.
 */
package com.netease.nrtc.utility.model;

public final class ClientInfo {

    public String appKey;

    public long expireTime;

    public String sdkVersionName;

    private final String platform = "android";

    private final String platformVersion = "1.0";

    public long timestamp;

    public String userAgent;

    private int retryCount = 0;

    public int connectTimeout = 0;

    private int maxRetry = 200;

    public int readTimeout = 200;

    public int errorCode = 0;

    public int statusFlag = 0;

    public int mode = 0;

    public ClientInfo() {

    }

}
