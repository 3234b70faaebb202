/*
 * Static event bus keyed by int event type. register files a listener under each key given,
 * unRegister takes it out of each key's list, and activateEvent posts one callback per main-thread
 * listener of that key. All three are synchronized on the class and share one SparseArray of
 * lists. Delivery is asynchronous, so activateEvent returns before any listener runs.
 */
package com.brirevan.component.api.contact.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventObserver {
    private static final String TAG = "EventObserver";
    /**
     * One list per event type; a listener registered for several keys appears once in each of
     * those lists.
     */
    private static SparseArray<List<EventListener>> listenerMap = new SparseArray<>();
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread, whatever thread
     * calls activateEvent.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * const : EventType.class
     *
     * @param iEventListener
     * @param enventKeys
     */
    public synchronized static void register(EventListener iEventListener, int... enventKeys) {
        LogUtil.d(TAG, "register: "  + Arrays.toString(enventKeys)+"---eventListener---"+iEventListener);
        for (int i = 0; i < enventKeys.length; i++) {
            List<EventListener> listeners = listenerMap.get(enventKeys[i]);
            if (listeners == null) {
                listeners = new ArrayList<>();
                // Registration always sets MainThread, the only mode activateEvent dispatches, so
                // a registered listener is never skipped.
                iEventListener.setEventThreadMode(EventThreadMode.MainThread);
                listeners.add(iEventListener);
                listenerMap.put(enventKeys[i], listeners);
            } else if(!listeners.contains(iEventListener)){
                iEventListener.setEventThreadMode(EventThreadMode.MainThread);
                listeners.add(iEventListener);
                listenerMap.put(enventKeys[i], listeners);
            } else{
                LogUtil.d(TAG, "already register: ");
            }

        }
    }

    /**
     * 反注册
     *
     * @param iEventListener
     * @param enventKeys
     */
    public synchronized static void unRegister(EventListener iEventListener, int... enventKeys) {
        LogUtil.d(TAG, "unRegister: "  + Arrays.toString(enventKeys)+"---eventListener---"+iEventListener);
        for (int i = 0; i < enventKeys.length; i++) {
            List<EventListener> listeners = listenerMap.get(enventKeys[i]);
            if (listeners == null) {
                continue;
            }
            // After removal the key stays mapped to the same list, even when it is empty;
            // activateEvent then loops over nothing.
            if (listeners.contains(iEventListener)) {
                listeners.remove(iEventListener);
                listenerMap.remove(enventKeys[i]);
                listenerMap.put(enventKeys[i], listeners);
            }
        }
    }

    /**
     * Synchronized with register and unRegister, so the list cannot change while it is iterated.
     */
    public synchronized static void activateEvent(final Object data, final int eventType) {
        LogUtil.d(TAG, "activateEvent: " + eventType + "data" + data);
        final List<EventListener> listeners = listenerMap.get(eventType);
        if (listeners == null) {
            return;
        }
        for (final EventListener l : listeners) {
            // Null entries and listeners in any mode other than MainThread are skipped.
            if (l!=null && EventThreadMode.MainThread == l.getEventThreadMode()) {
                // Each listener gets its own Runnable, capturing the listener, type and data. For
                // example, register(l, 401, 402) followed by activateEvent(x, 401) posts one call
                // to l.onEventDispense(401, x). It runs after the lock is released, so a listener
                // unregistered in between still receives it.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onEventDispense(eventType, data);
                    }
                });
            }
        }
    }


}
