/*
 * Result of one task run, built through Builder and read by the code that called execute or by the
 * ResponseCallback methods. It carries the originating request, a result code, a type code and a
 * payload.
 */
package com.brirevan.im.core.common.task;

/**
 * 消息发送响应信息
 */

public class TaskResponse {

    /**
     * Code values for failure and success; Builder rejects only negative codes, so other
     * non-negative values also build.
     */
    public static final int CODE_FAILED = 0;

    public static final int CODE_SUCCESS = 1;

    /**
     * 指定类型
     */
    private final int dataType;
    /**
     * The originating request.
     */
    private final TaskRequest request;

    /**
     * 返回结果: 0:失败, 1:成功
     */
    private final int code;

    /**
     * 返回单个对象
     */
    private final Object data;

    private TaskResponse(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.data = builder.data;
        this.dataType = builder.dataType;
    }

    /**
     * The request that originated this response.
     */
    public TaskRequest getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public int getDataType() {
        return dataType;
    }

    public static class Builder {
        private TaskRequest request;
        /**
         * The -1 starting value forces callers to set a code: build() throws IllegalStateException
         * while it is still negative, for example "code < 0: -1".
         */
        private int code = -1;
        private Object data;
        /**
         * Stays -1 if never set; unlike code, build() does not reject it.
         */
        private int dataType = -1;

        public Builder request(TaskRequest request) {
            this.request = request;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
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

        /** Returns an immutable TaskResponse. */
        public TaskResponse build() {
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            return new TaskResponse(this);
        }
    }

    @Override
    public String toString() {
        return "TaskResponse{" +
                "request=" + request +
                ", code=" + code +
                ", data=" + data +
                ", dataType=" + dataType +
                '}';
    }
}
