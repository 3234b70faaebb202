/*
 * Immutable-style request settings created only through Builder: timeout, retry count, type code,
 * payload and a multi-TLV flag. Calls read these values while running the interceptor chain and
 * put the request on the responses they build.
 */
package com.brirevan.im.core.common.task;

/**
 * 请求参数类
 */

public class TaskRequest {
    /**
     * 超时时间
     */
    private int timeout;
    /**
     * 重发次数
     */
    private int retryTimes;
    /**
     * 请求类型
     */
    private int dataType;
    /**
     * 请求参数
     */
    private Object data;
    /**
     * 标识是否包含多个 TLV
     */
    private boolean multiTlv;

    /**
     * Values are copied from the builder once, so changing the builder after build() does not
     * alter this request; the data object itself is the same reference.
     */
    private TaskRequest(Builder builder) {
        this.timeout = builder.timeout;
        this.retryTimes = builder.retryTimes;
        this.dataType = builder.dataType;
        this.data = builder.data;
        this.multiTlv = builder.multiTlv;
    }

    public int dataType() {
        return dataType;
    }

    public int timeout() {
        return timeout;
    }

    public int retryTimes() {
        return retryTimes;
    }

    public Object data() {
        return data;
    }

    public boolean isMultiTlv() {
        return multiTlv;
    }

    public static class Builder {
        /**
         * Defaults: timeout 20000 and retryTimes 0 unless the caller sets them; dataType defaults
         * to 0 and data to null.
         */
        private int timeout = 20000;
        private int retryTimes = 0;
        private int dataType;
        private Object data;
        private boolean multiTlv;

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder retryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder dataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        public Builder multiTlv(boolean multiTlv) {
            this.multiTlv = multiTlv;
            return this;
        }

        /** Returns an immutable TaskRequest. */
        public TaskRequest build() {
            // Each call makes a new request, so one builder can produce several requests that
            // differ in only a few settings.
            return new TaskRequest(this);
        }
    }

    @Override
    public String toString() {
        return "TaskRequest{" +
                "timeout=" + timeout +
                ", retryTimes=" + retryTimes +
                ", dataType=" + dataType +
                ", data=" + data +
                ", multiTlv=" + multiTlv +
                '}';
    }
}
