/*
 * Throttles delivery of IM push messages. Each message is serialized to JSON. Types 52, 38 and -1
 * are held per type on a background HandlerThread and delivered together by a single delayed
 * flush, while every other type goes straight to ImPhoneReceiverServiceImpl.notifyType. The buffer
 * and the lazily created handler are static state shared by all callers.
 */
package com.brirevan.imphone.receiver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.brirevan.component.serviceimpl.ImPhoneReceiverServiceImpl;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

/**
 * 对部分类型的 push 消息做缓存，缓存1s，超过20条时立即发送
 */
class ImBuffer {

	private static final String TAG = LogTag.tag("ImBuffer");

	private static final int SEND_DELAY_MS = 1000;
	private static final int MAX_BUFFER_SIZE = 20;
	private static Handler handler = null;
	/**
	 * Keyed by push type, so a newer message of the same type replaces the one still waiting.
	 */
	private static final SparseArray<String> messageBuffer = new SparseArray<>(
			MAX_BUFFER_SIZE + 2);

	/**
	 * 处理需要pushMessage
	 *
	 * @param message
	 */
	static void dispatchMessage(final PushMessage message) {
		int pushType = message.getContentType();
		String json = JSONUtil.toJSON(message);
		if (isBufferedType(pushType)) {
			LogUtil.i(TAG, "dealMessageByBuffer,pushType：" + pushType);
			bufferMessage(pushType, json);
		} else {
			notifyMessage(pushType, json);
		}
	}

	/**
	 * 缓存消息，同类型只保留最新一条
	 *
	 * @param pushType
	 * @param json
	 */
	private static void bufferMessage(final int pushType, final String json) {
		// Must run before post, because the handler is created lazily on first use.
		initHandler();
		// Buffer changes run on the handler thread, in the same queue as the flush message, so
		// they stay ordered relative to it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (messageBuffer) {
					// An empty buffer means no flush is pending, so the first message schedules
					// one for 1000 ms later. For example, messages at t=0 and t=400 are both
					// delivered at t=1000, and the second message does not move that time.
					if (messageBuffer.size() == 0) {
						LogUtil.d(TAG, "send message delay");
						handler.sendMessageDelayed(handler.obtainMessage(0),
								SEND_DELAY_MS);
					}
					LogUtil.d(TAG, "add buffer");
					messageBuffer.put(pushType, json);
					// Once more than MAX_BUFFER_SIZE types are held, the pending delayed flush is
					// removed and replaced by one with zero delay.
					if (messageBuffer.size() > MAX_BUFFER_SIZE) {
						LogUtil.d(TAG, "send message");
						handler.removeMessages(0);
						handler.sendMessageDelayed(handler.obtainMessage(0), 0);
					}
				}
			}
		});

	}

	/**
	 * Synchronized so that concurrent first calls create only one HandlerThread and Handler.
	 */
	private synchronized static void initHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("im-message-handler");
			thread.start();
			handler = new Handler(thread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					synchronized (messageBuffer) {
						LogUtil.d(TAG, "clear buffer。" + messageBuffer.toString());
						// SparseArray keeps its keys sorted, so buffered types are delivered in
						// ascending order, for example -1, 38, 52.
						for (int i = 0; i < messageBuffer.size(); i++) {
							notifyMessage(messageBuffer.keyAt(i),
									messageBuffer.valueAt(i));
						}
						// Clearing after delivery empties the buffer, so the next buffered message
						// schedules a new flush.
						messageBuffer.clear();
					}
				}
			};
		}
	}

	private static void notifyMessage(int pushType, String messageJson) {
		ImPhoneReceiverServiceImpl.notifyType(pushType, messageJson);
	}

	// 需要缓存的消息类型
	private static boolean isBufferedType(int pushType) {
		return pushType == 52
				|| pushType == 38
				|| pushType == -1;
	}

}
