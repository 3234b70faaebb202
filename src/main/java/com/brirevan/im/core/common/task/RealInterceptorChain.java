/*
 * Walks the interceptor list by index: each proceed call runs the interceptor at the current index
 * and gives it a new chain pointing at the next index. No state is changed in place, so each
 * interceptor sees its own chain object and the request it was handed.
 */
package com.brirevan.im.core.common.task;

import java.util.List;

/**
 * 拦截链
 * Description: 使用责任链模式加入插拔式设计
 */

public class RealInterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    private final TaskRequest request;
    private final int index;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, TaskRequest request) {
        this.interceptors = interceptors;
        this.request = request;
        this.index = index;
    }

    @Override
    public TaskRequest request() {
        return request;
    }

    @Override
    public TaskResponse proceed(TaskRequest request) throws Exception {
        // The last interceptor must return a response rather than call proceed. With two
        // interceptors, the chain at index 0 runs interceptor 0 with a chain at index 1;
        // proceeding there runs interceptor 1 with a chain at index 2, and proceeding from that
        // one fails because 2 is not below the list size of 2.
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }

        // Call the next interceptor in the chain.
        Interceptor.Chain next = new RealInterceptorChain(interceptors, index + 1, request);
        Interceptor interceptor = interceptors.get(index);
        return interceptor.intercept(next);
    }
}
