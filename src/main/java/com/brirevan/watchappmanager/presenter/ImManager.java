/*
 * A static registry that maps tags to listeners and forwards one string to every registered
 * listener. Registering a tag again replaces its previous listener. The static map is shared
 * across the whole process.
 */
package com.brirevan.watchappmanager.presenter;

import com.brirevan.log.LogUtil;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述:ImManager
 */
public class ImManager {

	/**
	 * Created lazily on first register; until then unregister and clearAll do
	 * nothing.
	 */
	private static ConcurrentHashMap<String, ImListener> listeners;
	private static final String TAG = "ImManager";

	//注册监听者
	public synchronized static void register(String tag, ImListener listener) {
		if (listeners == null) {
			listeners = new ConcurrentHashMap<>(2);
		}
		// ConcurrentHashMap rejects null keys and values, so a null tag or listener throws
		// NullPointerException.
		listeners.put(tag, listener);
	}

	public interface ImListener {
		void updateList(String beanStr);
	}

	//移除监听者
	public static void unregister(String tag) {
		if (listeners != null) {
			listeners.remove(tag);
		}
	}

	//移除所有listener
	public static void clearAll() {
		if (listeners != null) {
			listeners.clear();
		}
	}


	public static void notifyListeners(String beanStr) {
		if (listeners == null) {
			LogUtil.e(TAG, "imListeners is null");
			return;
		}
		Set<String> tags = ((AbstractMap<String, ImListener>) listeners).keySet();
		for (String key : tags) {
			// Iterating the key set does not throw ConcurrentModificationException while tags are
			// added or removed. A tag removed mid-loop yields null from get, and that tag is
			// skipped.
			ImListener listener = listeners.get(key);
			if (listener == null) {
				LogUtil.w(TAG, "listener is null,tag:" + key);
				continue;
			}
			listener.updateList(beanStr);
		}
	}
}
