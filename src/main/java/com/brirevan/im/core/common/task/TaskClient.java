/*
 * Creates RealCall objects that share one dispatcher and one interceptor list, and shuts both down
 * through destory.
 */
package com.brirevan.im.core.common.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息任务管理类
 */

public class TaskClient implements Call.Factory {

    private final Dispatcher dispatcher;

    private final List<Interceptor> interceptors;

    /**
     * A null dispatcher or list is replaced by a new default, so the getters never return null.
     */
    public TaskClient(Dispatcher dispatcher, List<Interceptor> interceptors) {
        if (dispatcher != null) {
            this.dispatcher = dispatcher;
        } else {
            this.dispatcher = new Dispatcher();
        }
        if (interceptors != null) {
            this.interceptors = interceptors;
        } else {
            this.interceptors = new ArrayList<>();
        }

    }

    @Override
    public Call newCall(TaskRequest request) {
        return new RealCall(this, request);
    }

    Dispatcher dispatcher() {
        return dispatcher;
    }

    /**
     * Returns the live list, so interceptors added here affect every call started afterwards.
     */
    public List<Interceptor> interceptors() {
        return interceptors;
    }

    /**
     * 销毁
     */
    public void destory() {
        // Cancels the dispatcher's work first, then shuts down its executor immediately.
        dispatcher.cancelAll();
        dispatcher.executorService().shutdownNow();
    }
}
