/*
 * Runs one TCP task request. It creates a TcpInterceptor for this call, registers it with the
 * client, and places it after the client's interceptors so it is the last link in the chain and
 * does the network exchange.
 */
package com.brirevan.im.core.push.task;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.task.Interceptor;
import com.brirevan.im.core.common.task.RealCall;
import com.brirevan.im.core.common.task.RealInterceptorChain;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TcpRealCall extends RealCall {

    private static final String TAG = LogTag.tag("TcpRealCall");

    final TcpTaskClient tcpTaskClient;

    final TcpInterceptor tcpInterceptor;

    TcpRealCall(TcpTaskClient taskClient, TaskRequest originalRequest, Connection connection) {
        super(taskClient, originalRequest);
        this.tcpTaskClient = taskClient;
        this.tcpInterceptor = new TcpInterceptor(taskClient, connection);
        taskClient.addTcpInterceptors(tcpInterceptor);
    }

    @Override
    public void cancel() {
        tcpInterceptor.cancel();
    }

    @Override
    public boolean isCanceled() {
        return tcpInterceptor.isCanceled();
    }

    @Override
    public void enqueue(ResponseCallback responseCallback) {
        // Passes the client's own callback along with the caller's.
        super.enqueue(responseCallback, tcpTaskClient.responseCallback);
    }

    @Override
    protected TaskResponse getResponseWithInterceptorChain() throws Exception {
        // Build a full stack of interceptors.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.addAll(taskClient.interceptors());
        interceptors.add(tcpInterceptor);

        Interceptor.Chain chain = new RealInterceptorChain(interceptors, 0, originalRequest);
        try {
            return chain.proceed(originalRequest);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            throw e;
        } finally {
            // Unregisters the interceptor whether the chain returned or threw, undoing the
            // registration done in the constructor.
            tcpTaskClient.removeInterceptors(tcpInterceptor);
        }
    }
}
