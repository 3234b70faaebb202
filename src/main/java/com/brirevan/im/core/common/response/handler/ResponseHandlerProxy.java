/*
 * Routes each response to a SyncHandler found by the response's command number. Handlers are added
 * with regist, and stop has each of them release its resources.
 */
package com.brirevan.im.core.common.response.handler;

import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each response to the handler registered for its command; responses of other commands are
 * left to the request's own listener.
 */
public class ResponseHandlerProxy {

    /**
     * A ConcurrentHashMap, so regist and handle may run on different threads without extra
     * locking.
     */
    private final Map<Integer, SyncHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Registering a second handler for the same command replaces the first.
     */
    public void regist(int command, SyncHandler handler) {
        handlers.put(command, handler);
    }

    public void handle(PushRequest request, PushResponse response) {
        SyncHandler handler = handlers.get(response.getCommand());
        if (handler != null) {
            handler.handle(request, response);
        }
    }

    /**
     * Lets every handler release what it holds (queues, threads).
     */
    public void stop() {
        // Iteration over the map's values is weakly consistent, so a handler registered while stop
        // runs may or may not be recycled.
        for (SyncHandler handler : handlers.values()) {
            handler.recycle();
        }
    }
}
