/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.sdk;

/**
 * Proxy the engine connects through.
 */
public class NRtcNetworkProxy {

    public String scheme;
    public String host;
    public int port;
    public String userName;
    public String userPassword;
}
