/*
 * Sends the app's task requests to the push channel through a single interceptor added in the
 * constructor, which does the whole work of a call. It picks the send method by the request's data
 * type and answers success as soon as the request is handed over.
 */
package com.brirevan.im.core.app.bridge;

import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.RequestManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.task.Interceptor;
import com.brirevan.im.core.common.task.TaskClient;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.push.PushClient;
import com.brirevan.im.core.push.task.PushException;

import java.util.ArrayList;

/**
 * The app's task client to the push channel (the bridge that would be an AIDL call when the push
 * channel runs in another process; here it runs in the app's process). Its calls only hand the
 * request over; the answers come back through the app's IPushCallback.
 * <ul>
 * <li>data type 4: a PushRequest; one that needs an answer is kept in RequestManager first;</li>
 * <li>data type 6: requests already encoded one after the other (voice slices; their
 * PushRequests are kept in RequestManager by the sender).</li>
 * </ul>
 */
public class AidlTaskClient extends TaskClient {

    public static final int DATA_TYPE_PUSH_REQUEST = 4;
    public static final int DATA_TYPE_BYTES = 6;

    public AidlTaskClient(final PushClient pushClient, final String pkgName) {
        // No first argument and an empty interceptor list; the interceptor added next is the only
        // one, so every call goes through it.
        super(null, new ArrayList<Interceptor>());
        interceptors().add(new Interceptor() {
            @Override
            public TaskResponse intercept(Chain chain) throws Exception {
                TaskRequest request = chain.request();
                if (request.dataType() == DATA_TYPE_PUSH_REQUEST) {
                    PushRequest pushRequest = (PushRequest) request.data();
                    if (pushRequest.needResponse()) {
                        // Stored before sending, so that an answer coming back at once finds its
                        // request waiting.
                        ManagerFactory.getInstance().getManager(RequestManager.class).add(pushRequest);
                    }
                    pushClient.send(pkgName, pushRequest.entity(), request.timeout());
                } else if (request.dataType() == DATA_TYPE_BYTES) {
                    pushClient.sendData(pkgName, (byte[]) request.data(), request.timeout());
                } else {
                    // Any other data type fails the call with CODE_FAILED and puts the type in the
                    // exception; nothing is sent.
                    throw new PushException(TaskResponse.CODE_FAILED, request.dataType(), "unknown data type");
                }
                // Success means only that pushClient accepted the data; whether the server
                // answered is not known at this point.
                return new TaskResponse.Builder()
                        .request(request)
                        .dataType(request.dataType())
                        .code(TaskResponse.CODE_SUCCESS)
                        .build();
            }
        });
    }
}
