/*
 * Describes a single TCP link to a push server: connect by domain or IP and port, write raw bytes,
 * and report connection events and received data through listeners. The int constants are
 * disconnect reasons.
 */
package com.brirevan.im.core.push.connection;

import com.brirevan.im.core.common.listener.OnConnectListener;
import com.brirevan.im.core.common.listener.OnDataListener;

import java.io.IOException;

/**
 *   TCP连接外部接口
 */

public interface Connection {

    /**
     * 连接断开
     */
    int CLOSE = 4;
    /**
     * 额外心跳超时
     */
    int EXTRA_HEARTBEAT_TIMEOUT = 2;
    /**
     * 网络异常
     */
    int NETWORK_ERROR = 0;
    /**
     * 心跳超时
     */
    int NORMAL_HEARTBEAT_TIMEOUT = 1;
    /**
     * TLV解析异常
     */
    int TLV_PARSE_ERROR = 3;

    void setConnectTimeout(int timeout);

    void connect(String domain, String ip, int port);

    /**
     * Takes one of the reason constants above, which TCPConnection hands back through the
     * disconnect callback.
     */
    void disconnect(int paramInt);

    void write(byte[] data) throws IOException;

    boolean isConnected();

    long getConnectedDuration();

    String getDomain();

    String getIp();

    int getPort();

    void setOnConnectListener(OnConnectListener connectListener);

    void setOnDataListener(OnDataListener dataListener);

}
