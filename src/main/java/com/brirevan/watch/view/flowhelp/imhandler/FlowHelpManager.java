/*
 * Keeps a static registry of FlowHelpImListener callbacks, keyed by tag, which FlowHelpImHandler
 * calls after an IM flow event has been stored. The map is created on the first registration.
 * Until then unregister and clear do nothing, and notify only logs an error. Registering an
 * already used tag replaces the earlier listener.
 */
package com.brirevan.watch.view.flowhelp.imhandler;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.flowhelp.bean.FlowHelpEvent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FlowHelpManager {
	private static final String TAG = "FlowHelpManager";
	private static ConcurrentHashMap<String, FlowHelpImListener> imListeners;



	/**
	 * 流量防护数据变化监听
	 */
	public static void registerListener(String tag, FlowHelpImListener listener) {
		if (imListeners == null) {
			imListeners = new ConcurrentHashMap<>(2);
		}
		imListeners.put(tag, listener);
	}

	public static void unregisterListener(String tag) {
		if (imListeners == null) {
			return;
		}
		imListeners.remove(tag);
	}

	public static void clearListeners() {
		if (imListeners == null) {
			return;
		}
		imListeners.clear();
	}

	public static void notifyListeners(boolean isSuccess, FlowHelpEvent event) {
		if (imListeners == null) {
			LogUtil.e(TAG, "imListeners is null");
			return;
		}
		Set<String> keys = imListeners.keySet();
		for (String key : keys) {
			// get can return null if the tag was removed between iterating the key set and this
			// lookup; that case is logged and skipped.
			FlowHelpImListener imListener = imListeners.get(key);
			if (imListener != null) {
				imListener.onFlowDataChangeListener(isSuccess,event);
			} else {
				LogUtil.w(TAG, "listener is null,tag:" + key);
			}
		}
	}

	public interface FlowHelpImListener {
		void onFlowDataChangeListener(boolean isSuccess,FlowHelpEvent flowHelpEvent);
	}
}
