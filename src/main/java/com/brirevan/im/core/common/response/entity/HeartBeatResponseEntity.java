/*
 * Heartbeat answer for command 8 that carries a serverStatus. flushStatus compares that status
 * with the one from the previous heartbeat, kept in a static field shared by every instance and
 * every connection.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 心跳响应，带服务端状态（命令 8）
 */
@CommandValue(8)
public class HeartBeatResponseEntity extends ResponseEntity {

    /**
     * Status of the last heartbeat response, shared by all responses; 0 (normal) at start.
     */
    private static int lastServerStatus;

    @TagValue(49)
    private int serverStatus;

    public int getServerStatus() {
        return serverStatus;
    }

    /**
     * Records this response's server status as the current one.
     *
     * @return true when it differs from the status of the previous heartbeat response
     */
    public boolean flushStatus() {
        synchronized (HeartBeatResponseEntity.class) {
            // The read, compare and write all happen under the class lock, so two responses cannot
            // both see the old value. Example: with last 0, a status of 2 gives true and stores 2;
            // another 2 then gives false.
            boolean changed = serverStatus != lastServerStatus;
            lastServerStatus = serverStatus;
            return changed;
        }
    }
}
