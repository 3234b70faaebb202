/*
 * Lets only one heartbeat call run at a time across all instances: enqueue claims a class-wide
 * flag or drops itself, and the call passes itself to super.enqueue as callback so both outcomes
 * clear the flag before handing the result to the task client's callback.
 */
package com.brirevan.im.core.push.task;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.log.LogUtil;

/**
 * 心跳请求
 */
public class HeartbeatTcpRealCall extends TcpRealCall implements ResponseCallback {
    private static final String TAG = LogTag.tag("HeartbeatTcpRealCall");
    /**
     * Shared by every instance and guarded by the class lock in all three methods.
     */
    private static boolean isRequesting;

    public HeartbeatTcpRealCall(TcpTaskClient taskClient, TaskRequest request, Connection connection) {
        super(taskClient, request, connection);
    }

    @Override
    public void enqueue(ResponseCallback responseCallback) {
        synchronized (HeartbeatTcpRealCall.class) {
            if (isRequesting) {
                LogUtil.i(TAG, "heartbeat request is existed, remove this tcpInterceptor: " + tcpInterceptor);
                // A duplicate removes its own interceptor from the client and returns without
                // enqueuing, so no callback runs for it.
                tcpTaskClient.removeInterceptors(tcpInterceptor);
                return;
            } else {
                isRequesting = true;
            }
        }
        super.enqueue(responseCallback, this);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        synchronized (HeartbeatTcpRealCall.class) {
            // Cleared before forwarding so the next heartbeat can enqueue even if the client's
            // callback throws.
            isRequesting = false;
        }
        if (tcpTaskClient.responseCallback != null) {
            tcpTaskClient.responseCallback.onFailure(call, e);
        }
    }

    @Override
    public void onResponse(Call call, TaskResponse response) {
        synchronized (HeartbeatTcpRealCall.class) {
            isRequesting = false;
        }

        if (tcpTaskClient.responseCallback != null) {
            tcpTaskClient.responseCallback.onResponse(call, response);
        }
    }
}
