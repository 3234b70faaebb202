package com.brirevan.data.phone.database.ormlite.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作（添加、删除、修改、清除）回调函数注册类
 *
 * @Description: dao操作回调
 */

public class DaoCacheObserver {
    private static List<DaoCacheListener> listeners = new ArrayList<>();


    /**
     * 注册数据库操作回调函数
     *
     * @param listener
     */
    public static synchronized void regist(DaoCacheListener listener) {
        // Remove before add so an equal listener is held once and moves to the end of the
        // notification order.
        listeners.remove(listener);
        listeners.add(listener);
    }

    /**
     * 取消注册
     *
     * @param listener
     */
    public static synchronized void unRegist(DaoCacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * 发布
     *
     * @param extra 表名
     * @param data  数据
     */
    public static synchronized void publish(String extra, Object data) {
        //通知setCache的数据库刷新
        notifyDataChanged(extra, data);
    }

    /**
     * @param table 表名
     * @Description: dao操作 回调
     */
    private static void notifyDataChanged(String table, Object data) {
        // Runs under the class lock taken by publish, so a listener that calls regist or unRegist
        // from this thread would modify the list during iteration.
        for (DaoCacheListener listener : listeners) {
            listener.onDataChanged(table, data);
        }
    }

}
