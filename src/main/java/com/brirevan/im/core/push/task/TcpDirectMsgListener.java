/*
 * Single-method callback through which a received PushResponse is handed to the implementer.
 */
package com.brirevan.im.core.push.task;

import com.brirevan.im.core.common.response.PushResponse;

public interface TcpDirectMsgListener {
	void onMsgReceive(PushResponse pushResponse);
}
