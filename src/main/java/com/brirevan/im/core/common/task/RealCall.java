/*
 * Runs one TaskRequest through the client's interceptor list, either on the calling thread through
 * execute or as an AsyncCall runnable handed to the client's dispatcher by enqueue. The executed
 * flag, guarded by synchronized, lets each instance run only once whichever entry point is used.
 * Both paths build a fresh RealInterceptorChain from index 0 and report to the dispatcher through
 * finished when the work ends, so the dispatcher sees a start and an end for each run.
 */
package com.brirevan.im.core.common.task;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RealCall implements Call {
    private static final String TAG = LogTag.tag("RealCall");
    protected final TaskClient taskClient;
    protected final TaskRequest originalRequest;
    private boolean executed;

    protected RealCall(TaskClient client, TaskRequest originalRequest) {
        this.taskClient = client;
        this.originalRequest = originalRequest;
    }

    @Override
    public TaskRequest request() {
        return originalRequest;
    }

    @Override
    public TaskResponse execute() {
        // The check and the set happen under one lock, so two threads racing on the same call
        // cannot both get past it; the second one gets IllegalStateException.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        try {
            taskClient.dispatcher().executed(this);
            // Any exception from the interceptors is logged rather than rethrown, so callers of
            // execute get null on failure and must check for it.
            return getResponseWithInterceptorChain();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            // Runs on success and failure alike, so the dispatcher is always told the synchronous
            // call has ended.
            taskClient.dispatcher().finished(this);
        }
        return null;
    }


    /**
     * Variant that also notifies a global callback; that callback hears about the result before
     * the caller's own callback does.
     */
    protected void enqueue(ResponseCallback responseCallback, ResponseCallback globalResponseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        taskClient.dispatcher().enqueue(new AsyncCall(responseCallback, globalResponseCallback));
    }


    @Override
    public void enqueue(ResponseCallback responseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        taskClient.dispatcher().enqueue(new AsyncCall(responseCallback));
    }


    @Override
    public void cancel() {
        // Cancelling has no effect: it only logs, and a running or queued call still completes and
        // fires its callbacks.
        LogUtil.i(TAG, "RealCall don't support cancel.");
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    /**
     * {@code True} if this has been executed.
     */
    @Override
    public boolean isExecuted() {
        return executed;
    }


    /**
     * Fails with an exception when the client has no interceptors, because the chain would have
     * nothing to produce a response.
     */
    protected TaskResponse getResponseWithInterceptorChain() throws Exception {
        if (taskClient.interceptors().size() == 0) {
            throw new Exception("don't have only interceptor.");
        }

        // Build a full stack of interceptors.
        List<Interceptor> interceptors = new ArrayList<>();
        // Copies the client's list at call time, so interceptors added to or removed from the
        // client afterwards do not change a run already under way.
        interceptors.addAll(taskClient.interceptors());
        Interceptor.Chain chain = new RealInterceptorChain(interceptors, 0, originalRequest);
        return chain.proceed(originalRequest);
    }

    /**
     * Runnable wrapper queued on the dispatcher; either callback may be null and is then skipped.
     */
    final class AsyncCall implements Runnable {
        private final ResponseCallback responseCallback;
        private final ResponseCallback globalResponseCallback;

        private AsyncCall(ResponseCallback responseCallback, ResponseCallback globalResponseCallback) {
            this.responseCallback = responseCallback;
            this.globalResponseCallback = globalResponseCallback;
        }

        private AsyncCall(ResponseCallback responseCallback) {
            this.responseCallback = responseCallback;
            this.globalResponseCallback = null;
        }

        TaskRequest request() {
            return originalRequest;
        }

        RealCall get() {
            return RealCall.this;
        }

        @Override
        public void run() {
            // If a callback's onResponse throws, the catch below also runs and both callbacks
            // receive onFailure for the same call.
            try {
                TaskResponse response = getResponseWithInterceptorChain();
                if (globalResponseCallback != null) {
                    globalResponseCallback.onResponse(RealCall.this, response);
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(RealCall.this, response);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "TaskResponse Exception: ", e);
                if (globalResponseCallback != null) {
                    globalResponseCallback.onFailure(RealCall.this, e);
                }
                if (responseCallback != null) {
                    responseCallback.onFailure(RealCall.this, e);
                }
            } finally {
                // Passes this AsyncCall to the dispatcher, not the outer RealCall, so the
                // dispatcher is told which queued runnable has ended.
                taskClient.dispatcher().finished(this);
            }
        }
    }

}
