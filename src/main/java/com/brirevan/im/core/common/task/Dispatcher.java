/*
 * Tracks the calls of a TaskClient in two deques and runs the async ones on a lazily built pool.
 * enqueue and executed add calls, the finished overloads remove them, and cancelAll cancels
 * whatever is still listed.
 */
package com.brirevan.im.core.common.task;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the asynchronous calls of a TaskClient on its thread pool and keeps track of the calls
 * running, so that they can all be cancelled.
 */
public class Dispatcher {

    private ExecutorService executorService;

    /**
     * ArrayDeque is not thread-safe, so every method that touches these deques is synchronized on
     * the dispatcher.
     */
    private final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    private final Deque<RealCall> runningSyncCalls = new ArrayDeque<>();

    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            final AtomicInteger count = new AtomicInteger();
            // No core threads, no thread limit and a SynchronousQueue: each task goes straight to
            // an idle thread or to a new one, and idle threads end after 60 seconds.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "im-task-" + count.incrementAndGet());
                    // These are daemon threads, named im-task-1, im-task-2 and so on, so they do
                    // not keep the JVM alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executorService;
    }

    synchronized void enqueue(RealCall.AsyncCall call) {
        // The call is listed before it starts, so cancelAll can reach it even if it begins running
        // at once.
        runningAsyncCalls.add(call);
        executorService().execute(call);
    }

    synchronized void executed(RealCall call) {
        runningSyncCalls.add(call);
    }

    synchronized void finished(RealCall call) {
        runningSyncCalls.remove(call);
    }

    synchronized void finished(RealCall.AsyncCall call) {
        runningAsyncCalls.remove(call);
    }

    /**
     * Cancels every call running now.
     */
    public synchronized void cancelAll() {
        for (RealCall.AsyncCall call : runningAsyncCalls) {
            call.get().cancel();
        }
        for (RealCall call : runningSyncCalls) {
            call.cancel();
        }
    }
}
