/*
 * Passes database changes on by table name. One instance is created on first use and registers a
 * DaoListener with DaoObserver. Each change's table name goes to every registered DataListener in
 * the order they were added; the operation and data of the change are dropped.
 */
package com.brirevan.data.phone.database.ormlite.observer;

import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按表名分发数据库变化：接收DaoObserver的通知，在主线程把表名交给注册的DataListener
 */
public class DataUpdateManager {

    /**
     * Holder class: INSTANCE, and with it the DaoObserver registration, is created only the first
     * time getInstance runs.
     */
    private static class SingleInstance {
        private static final DataUpdateManager INSTANCE = new DataUpdateManager();
    }

    public static DataUpdateManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Copy-on-write, so dispatch walks a snapshot. Listeners added or removed during a callback
     * cause no ConcurrentModificationException and take effect from the next change.
     */
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    private final DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int operation, String tableName, Object data) {
            for (DataListener listener : listeners) {
                listener.onDataChanged(tableName);
            }
        }
    };

    private DataUpdateManager() {
        DaoObserver.regist(daoListener);
    }

    public void register(DataListener listener) {
        // Null is ignored, and a listener already present (by equals) is not added again, so each
        // listener gets each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegister(DataListener listener) {
        listeners.remove(listener);
    }

    public void removeAll() {
        listeners.clear();
    }
}
