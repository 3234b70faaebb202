/*
 * Keeps a process-wide registry of chat observers keyed by an integer event type and delivers
 * events to them on the main thread. Callers register an observer under one or more types, then
 * post data with notifyObservers; each observer listed for that type gets onEventDispense(data,
 * type) through a Handler on the main Looper, so posting may come from any thread. The three
 * public operations synchronize on the single instance, which the holder class creates on the
 * first getInstance().
 */
package com.brirevan.watch.view.weichat.observe;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/***************************************************
 * 微聊观察者集合管理类
 *
 */
public class ChatModuleObserverManager {

    private static final String TAG = ChatModuleObserverManager.class.getSimpleName();

    /**
     * Maps each type to its observers in registration order; a type's list stays in the map even
     * after its last observer is removed.
     */
    private SparseArray<List<IChatModuleObserve>> observers;

    private Handler mHandler;

    private ChatModuleObserverManager() {
        mHandler = new Handler(Looper.getMainLooper());
        observers = new SparseArray<>();
    }

    public static ChatModuleObserverManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private static class SingleInstance {
        private static final ChatModuleObserverManager INSTANCE = new ChatModuleObserverManager();
    }

    public synchronized void registerObserve(IChatModuleObserve iChatModuleObserve, int...
            types) {
        if (types == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }
        for (int type1 : types) {
            List<IChatModuleObserve> list = observers.get(type1);
            if (list == null) {
                list = new ArrayList<>();
            } else {
                // Removing before adding keeps an observer at most once per type and moves a
                // re-registered observer to the end of the list.
                list.remove(iChatModuleObserve);
            }
            list.add(iChatModuleObserve);
            LogUtil.d(TAG, "add new observe type-" + type1);
            observers.put(type1, list);
        }
    }

    public synchronized void unregisterObserve(IChatModuleObserve iChatModuleObserve, int...
            types) {
        if (types == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }
        for (int type1 : types) {
            List<IChatModuleObserve> list = observers.get(type1);
            if (list != null) {
                list.remove(iChatModuleObserve);
            }
            LogUtil.d(TAG, "unregister  observe type-" + type1);
        }
    }

    public synchronized void notifyObservers(final Object data, final int type) {
        final List<IChatModuleObserve> list = observers.get(type);
        if (list == null) {
            return;
        }
        for (final IChatModuleObserve iChatModuleObserve : list) {
            LogUtil.d(TAG, "notify  observe type-" + type + " iChatModuleObserve: " +
                    iChatModuleObserve);
            // Only posts the call, so observers run after notifyObservers returns, in posting
            // order; an observer removed after the post still receives it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iChatModuleObserve.onEventDispense(data, type);
                }
            });
        }
    }

}
