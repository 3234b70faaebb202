/*
 * Persists forbidden-mode records in a fixed database file through the shared ORM base class,
 * using the watchId column for delete, update and lookup. Save inserts a new row, while update
 * overwrites the rows whose watchId matches the record's own.
 */
package com.brirevan.realtimeforbidden.dao;

import android.content.Context;

import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :实时禁用功能dao层操作类
 *
 */
public class RealTimeForbiddenDao extends OrmLiteDao<DbRealTimeForbidden> {
    public RealTimeForbiddenDao(Context context){
        super(DbRealTimeForbidden.class, "encrypted_watch_3.db");
    }

    /**
     * 保存实时禁用功能信息
     * @param realTimeForbidden
     * @return
     */
    public boolean saveForbidden(DbRealTimeForbidden realTimeForbidden) {
        return super.insert(realTimeForbidden);
    }

    /**
     * 删除实时禁用记录
     * @param watchId
     * @return
     */
    public boolean delete(String watchId) {
        // A null id short-circuits to false, so no delete is attempted.
        return watchId != null && super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 更新实时禁用信息
     * @param realTimeForbidden
     * @return
     */
    public boolean updateForbidden(DbRealTimeForbidden realTimeForbidden) {
        if(realTimeForbidden == null) {
            return false;
        }
        Map<String, Object> whereMap = new HashMap<>();
        // Rows are matched on the record's own watchId, so that field must be set on the object
        // passed in.
        whereMap.put("watchId",realTimeForbidden.getWatchId());
        return super.updateBy(realTimeForbidden, whereMap);
    }

    /**
     * 根据学生账号id查询实时禁用信息
     * @param watchId
     * @return
     */
    public DbRealTimeForbidden queryByWatchId(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }
}
