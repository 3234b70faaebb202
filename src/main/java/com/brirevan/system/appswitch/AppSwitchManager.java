/*
 * Keeps a process-wide set of switch listeners keyed by tag and passes each switch update on to
 * all of them. Registering a tag that already exists replaces its listener. The map is created on
 * the first registration.
 */
package com.brirevan.system.appswitch;

import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.log.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class AppSwitchManager {
    private static final String TAG = "AppSwitchManager";
    private static ConcurrentHashMap<String,AppSwitchListener> listeners;

    public synchronized static void registerListener(String tag, AppSwitchListener listener) {
        if(listeners == null){
            // The map is created inside the synchronized method so that two first registrations
            // cannot each create their own map.
            listeners = new ConcurrentHashMap<>(2);
        }
        listeners.put(tag,listener);
    }

    public static void unregisterListener(String tag) {
        // Nothing to remove if nothing was ever registered, because the map is created
        // lazily.
        if (listeners != null) {
            listeners.remove(tag);
        }
    }

    public static void clearListeners(){
        // Nothing to clear if called before any registration.
        if (listeners != null) {
            listeners.clear();
        }
    }

    public static void updateSwitchListener(UpdateSwitchParam param){
        if (listeners == null) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        // ConcurrentHashMap iteration does not throw when listeners are added or removed while it
        // runs.
        Iterator iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            AppSwitchListener appSwitchListener = listeners.get(key);
            // A tag removed between next and get gives null here, which is logged and skipped.
            if (appSwitchListener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + key);
                continue;
            }
            appSwitchListener.updateSwitchListener(param);
        }
    }
}
