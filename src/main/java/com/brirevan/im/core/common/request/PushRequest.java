/*
 * Immutable description of one outgoing request, built through Builder: the entity to encode,
 * whether to wait for one answer or several, an opaque extra and two optional callbacks.
 * Dispatching code uses innerReceiveListener and innerFinisheListener, so it never has to check
 * for a null callback. needResponse defaults to true and mutiResponse to false, so a plain build()
 * makes a request that waits for a single answer.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;

/**
 * A request of the app to the IM server and how its answers are handled.
 * <ul>
 * <li>needResponse: the request waits for an answer (kept in RequestManager until then); acks
 * don't;</li>
 * <li>mutiResponse: several answers belong to it (a sync request), so the first one does not end
 * it;</li>
 * <li>extra: any object the sender keeps with the request.</li>
 * </ul>
 */
public class PushRequest {

    private static final String TAG = LogTag.tag("PushRequest");

    /**
     * May be null, because the builder requires no entity.
     */
    private final RequestEntity entity;
    private final boolean needResponse;
    private final boolean mutiResponse;
    private final Object extra;
    private final OnReceiveListener onReceiveListener;
    private final OnReceiveFinishListener onReceiveFinishListener;

    private PushRequest(Builder builder) {
        this.entity = builder.entity;
        this.needResponse = builder.needResponse;
        this.mutiResponse = builder.mutiResponse;
        this.extra = builder.extra;
        this.onReceiveListener = builder.onReceiveListener;
        this.onReceiveFinishListener = builder.onReceiveFinishListener;
    }

    public RequestEntity entity() {
        return entity;
    }

    public boolean needResponse() {
        return needResponse;
    }

    public boolean mutiResponse() {
        return mutiResponse;
    }

    public Object extra() {
        return extra;
    }

    /**
     * The sender's listener, or one that only logs when the sender gave none.
     */
    public OnReceiveListener innerReceiveListener() {
        if (onReceiveListener != null) {
            return onReceiveListener;
        }
        // A new logging listener is created on every call, so listeners returned here cannot be
        // compared by identity.
        return new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest request, PushResponse response) {
                LogUtil.d(TAG, "no receive listener, response:" + response);
            }
        };
    }

    /**
     * The sender's finish listener, or one that does nothing when the sender gave none.
     */
    public OnReceiveFinishListener innerFinisheListener() {
        if (onReceiveFinishListener != null) {
            return onReceiveFinishListener;
        }
        // As above, a fresh no-op object on every call when the sender gave none.
        return new OnReceiveFinishListener() {
            @Override
            public void onFinish() {
            }
        };
    }

    @Override
    public String toString() {
        // Leaves out extra and the listeners; the entity prints through its own toString.
        return "PushRequest{" +
                "entity=" + entity +
                ", needResponse=" + needResponse +
                ", mutiResponse=" + mutiResponse +
                '}';
    }

    /**
     * Mutable and not thread-safe. build copies the current values, so changing the builder
     * afterwards does not affect requests already built.
     */
    public static class Builder {
        private RequestEntity entity;
        /** 默认需要响应 */
        private boolean needResponse = true;
        private boolean mutiResponse;
        private Object extra;
        private OnReceiveListener onReceiveListener;
        private OnReceiveFinishListener onReceiveFinishListener;

        public Builder entity(RequestEntity entity) {
            this.entity = entity;
            return this;
        }

        public Builder needResponse(boolean needResponse) {
            this.needResponse = needResponse;
            return this;
        }

        public Builder mutiResponse(boolean mutiResponse) {
            this.mutiResponse = mutiResponse;
            return this;
        }

        public Builder extra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder onReceiveListener(OnReceiveListener onReceiveListener) {
            this.onReceiveListener = onReceiveListener;
            return this;
        }

        public Builder onReceiveFinishListener(OnReceiveFinishListener onReceiveFinishListener) {
            this.onReceiveFinishListener = onReceiveFinishListener;
            return this;
        }

        /**
         * Performs no validation: a request with no entity, or with mutiResponse set but
         * needResponse false, builds without error.
         */
        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
