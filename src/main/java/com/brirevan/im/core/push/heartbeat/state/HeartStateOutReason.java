/*
 * Defines the reason strings passed to setState when one heartbeat state hands control to another.
 * StableState joins two of them into one string, a leave reason followed directly by the
 * user-active or user-inactive value, so their exact spelling, including the mixed lowercase and
 * uppercase, shapes the combined reason.
 */
package com.brirevan.im.core.push.heartbeat.state;

/**
 * Heartbeat state'out reason
 *
 */
public interface HeartStateOutReason {
    /**
     * 心跳稳定
     */
    String OUT_REASON_HEART_STABLE = "out_reason_heart_stable";
    /**
     * 心跳不稳定
     */
    String OUT_REASON_HEART_UNSTABLE = "out_reason_heart_unstable";
    /**
     * 心跳过期
     */
    String OUT_REASON_HEART_EXPIRY = "OUT_REASON_HEART_EXPIRY";
    String OUT_REASON_MSG_REQUEST = "OUT_REASON_MSG_REQUEST";
    /**
     * 网络变化
     */
    String OUT_REASON_NET_CHANGED = "OUT_REASON_NET_CHANGED";

    String OUT_REASON_HEART_FAIL = "out_reason_heart_fail";
    /**
     * 网络稳定的时候
     */
    String OUT_REASON_NET_STABLE = "out_reason_net_stable";
    /**
     * TCP断开的时候
     */
    String OUT_REASON_TCP_DISCONNECT = "out_reason_tcp_disconnect";
    /**
     * TCP连上的时候，去短心跳
     */
    String OUT_REASON_TCP_CONNECT = "out_reason_tcp_connect";
    /**
     * 用户变得活跃了
     */
    String OUT_REASON_USER_ACTIVE = "OUT_REASON_USER_ACTIVE";
    /**
     * 用户不活跃了
     */
    String OUT_REASON_USER_INACTIVE = "OUT_REASON_USER_INACTIVE";

    String OUT_REASON_HEART_EXTRA = "OUT_REASON_HEART_EXTRA";

}
