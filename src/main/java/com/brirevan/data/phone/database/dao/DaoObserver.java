/*
 * Fans out database change events to registered DaoListener objects, choosing per listener whether
 * the callback runs on the publishing thread, the main thread, a single background thread or a
 * thread pool. OrmLiteDao calls publish after each successful write; the listener list, handler
 * and executors are static and shared by every table.
 */
package com.brirevan.data.phone.database.dao;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据库操作通知：OrmLiteDao每次增删改后发布，DaoListener按各自的DaoThreadMode收到回调
 */
public class DaoObserver {

    /**
     * Copy-on-write, so publish iterates a snapshot and a callback can register or unregister
     * listeners without breaking the loop.
     */
    private static final List<DaoListener> listeners = new CopyOnWriteArrayList<>();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A single thread, so BackgroundThread callbacks posted from the main thread run one at a time
     * in publish order.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();

    private DaoObserver() {
    }

    /**
     * 注册回调，同一个监听只注册一次
     */
    public static void regist(DaoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unRegist(DaoListener listener) {
        // Removing a listener that was never registered, or null, has no effect.
        listeners.remove(listener);
    }

    /**
     * 发布一次数据库操作
     *
     * @param tableName 表名
     * @param operation DaoOperation中的操作
     * @param extra     操作附带的说明（如动作名），可为null
     * @param data      操作的数据（单个对象或列表），可为null
     */
    public static void publish(final String tableName, final int operation, final String extra, final Object data) {
        for (final DaoListener listener : listeners) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    notifyListener(listener, tableName, operation, extra, data);
                }
            };
            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
            DaoThreadMode mode = listener.getDaoThreadMode();
            if (mode == null) {
                mode = DaoThreadMode.MainThread;
            }
            // PostThread runs before publish returns; MainThread and BackgroundThread run inline
            // when already on the matching kind of thread and hop otherwise; Async always goes to
            // the pool, so its calls may overlap and finish out of order.
            switch (mode) {
                case PostThread:
                    call.run();
                    break;
                case MainThread:
                    if (isMainThread) {
                        call.run();
                    } else {
                        MAIN_HANDLER.post(call);
                    }
                    break;
                case BackgroundThread:
                    if (isMainThread) {
                        BACKGROUND.execute(call);
                    } else {
                        call.run();
                    }
                    break;
                case Async:
                default:
                    ASYNC.execute(call);
                    break;
            }
        }
    }

    /**
     * 依次调用各个重载，监听只重写需要的那个
     */
    private static void notifyListener(DaoListener listener, String tableName, int operation, String extra, Object data) {
        // All five overloads fire for every event, so a listener overriding two of them is called
        // twice per change; data may be null, as after clearTableData.
        listener.onDataChanged(operation, data);
        listener.onDataChanged(operation, data, extra);
        listener.onDataChanged(operation, tableName, data);
        listener.onDataChanged(operation, tableName, data, extra);
        listener.onDataChanged(data);
    }
}
