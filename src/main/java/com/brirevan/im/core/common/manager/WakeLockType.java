/*
 * Named wake lock presets, each pairing a tag string with a timeout. In milliseconds,
 * TCP_CONNECT's 15 * 1000 * 5 is 75000 and TIME_OUT's 30 * 1000 * 2 is 60000.
 */
package com.brirevan.im.core.common.manager;

public enum WakeLockType {
    NET_ON("IM_WAKE_LOCK_NET_ON",10 * 1000),
    SWITCH_PUSH_SATE("IM_WAKE_LOCK_SWITCH_PUSH_SATE",10 * 1000),
    PUSH_SERVICE_CREATE("IM_WAKE_LOCK_PUSH_SERVICE_CREATE",10 * 1000),
    HTTP_DNS_TIMEOUT("IM_WAKE_LOCK_HTTP_DNS_TIMEOUT",10 * 1000),
    TCP_CONNECT("IM_WAKE_LOCK_TCP_CONNECT",15 * 1000 *5),
    TCP_READ("IM_WAKE_LOCK_TCP_READ",1000),
    ALARM_SCHEDULER("IM_WAKE_LOCK_ALARM_SCHEDULER",10 * 1000),
    HEART_BEAT("IM_WAKE_LOCK_HEART_BEAT",20 * 1000),
    TIME_OUT("IM_WAKE_TIME_OUT",30 * 1000 *2);

    public String name;
    public long timeout;
    WakeLockType(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }
}
