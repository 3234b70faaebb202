/*
 * Callback that reports whether connecting to Google services succeeded.
 */
package com.brirevan.map.googlemap.common;

/**
 * 谷歌服务连接监听回调
 *
 */
public interface ServiceConnectListener {
    public void OnConnect(boolean isConnect);
}
