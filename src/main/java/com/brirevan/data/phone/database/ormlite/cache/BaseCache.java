/*
 * Base for in-memory caches of one entity type that refresh when that entity's table changes. The
 * constructor derives the table name and registers a DaoCacheObserver listener that passes only
 * that table's events to hasUpdatedData. The copy helpers round-trip data through JSON to produce
 * new objects.
 */
package com.brirevan.data.phone.database.ormlite.cache;

import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.watch.util.JSONUtil;

/**
 * 缓存基类
 *
 * @Description: 缓存
 */
public abstract class BaseCache<T> {
    private String table;


    public BaseCache(Class<T> clazz) {
        table = EncryptDatabaseUtil.extractTableName(clazz);

        // Each instance adds its own anonymous listener, and the observer's remove-then-add drops
        // only an equal listener, so two caches for one class both get events.
        DaoCacheObserver.regist(new DaoCacheListener() {
            @Override
            public void onDataChanged(String extra, Object data) {
                if (table.equals(extra)) {
                    hasUpdatedData(data);
                }
            }
        });

    }


    /**
     * 拷贝数据
     */
    protected T copy(Object src, Class<T> tClass) {
        String json = JSONUtil.toJSON(src);
        return JSONUtil.fromJSON(json, tClass);
    }

    /**
     * 拷贝列表数据
     */
    protected Object copyBatch(Object src, Class<?> collectionClazz, Class elementClasses) {
        String json = JSONUtil.toJSON(src);
        return JSONUtil.toCollection(json, collectionClazz, elementClasses);
    }

    /**
     * 数据发生更变
     *
     * @param object 修改区域
     */
    protected abstract void hasUpdatedData(Object object);

}
