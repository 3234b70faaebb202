/*
 * Callback set covering a connection's life: start, success with cost and remaining usable
 * milliseconds, failure with its exception, and disconnection. Every callback except
 * onDisconnected identifies the attempt by connectKey, ip and port.
 */
package com.brirevan.im.core.common.listener;

public interface OnConnectListener {
    /**
     * 开始连接
     */
    void onStartConnect(String connectKey, String ip, int port);

    /**
     * 连接成功
     *
     * @param leftTime 该连接剩余可用时间（毫秒）
     */
    void onConnected(String connectKey, String ip, int port, long cost, long leftTime);

    /**
     * 连接失败
     */
    void onConnectFailed(String connectKey, String ip, int port,Exception exception);

    /**
     * 连接断开
     */
    void onDisconnected(Throwable throwable,int ceaseServer);
}
