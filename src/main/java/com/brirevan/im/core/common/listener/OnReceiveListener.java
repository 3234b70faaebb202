/*
 * Receives both the request that was sent and its response, so one listener can serve several
 * requests and tell them apart by the request.
 */
package com.brirevan.im.core.common.listener;

import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;

/**
 * Result of a request sent to the IM server: the server's answer, or a failure made on the client
 * (see PushResponse.Code); check {@link PushResponse#isSuccess()}.
 */
public interface OnReceiveListener {
    void onReceive(PushRequest request, PushResponse response);
}
