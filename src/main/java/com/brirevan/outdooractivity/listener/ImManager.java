/*
 * Static registry of IImListener callbacks keyed by tag, which notifyListeners fans one
 * OutdoorBean out to. The map is created lazily by the first addListener, so a notify before any
 * add only logs an error.
 */
package com.brirevan.outdooractivity.listener;

import com.brirevan.log.LogUtil;
import com.brirevan.outdooractivity.bean.OutdoorBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * im消息监听
 */
public class ImManager {

    private static final String TAG = "ImManager";

    private static ConcurrentHashMap<String, IImListener> imListeners;// im消息监听列表

    public static void addListener(String tag, IImListener listener) {
        if (imListeners == null)
            imListeners = new ConcurrentHashMap<>(2);
        // Adding with a tag that is already present replaces the previous listener.
        imListeners.put(tag, listener);
    }

    public static void removeListener(String tag) {
        if (imListeners == null)
            return;
        imListeners.remove(tag);
    }

    public static void clearListeners() {
        if (imListeners == null)
            return;
        imListeners.clear();
    }

    public static void notifyListeners(OutdoorBean outdoorBean, boolean isFromLocal) {
        if (imListeners == null) {
            LogUtil.e(TAG,"imListeners is null");
            return;
        }
        for (String tag : imListeners.keySet()) {
            // The value is read again for each key, so a listener removed during iteration comes
            // back null and is skipped below.
            IImListener listener = imListeners.get(tag);
            if (listener == null) {
                LogUtil.w(TAG,"listener is null,tag:" + tag);
                continue;
            }
            listener.onImListener(outdoorBean, isFromLocal);
        }
    }

}
