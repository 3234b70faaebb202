/*
 * Events fed into the heartbeat state machine; HeartContext receives each one and forwards it to
 * its current state.
 */
package com.brirevan.im.core.push.heartbeat.state;

import android.content.Intent;

public interface Event {

    void onBind(Intent mDetectData);

    void screenOn();

    void logined();

    void disconnect(int disconnectType);

    void heartbeatResponse(boolean isSuccess);

    void msgResponse(int msgType);

    /**
     * 服务端有消息的响应
     */
    void msgResponse(int msgType, boolean isSuccess);

    void heartbeatRequest();
}
