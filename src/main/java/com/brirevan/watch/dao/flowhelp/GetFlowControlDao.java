/*
 * Keeps flow control rows in encrypted_watch_3.db and always addresses them by watchId.
 */
package com.brirevan.watch.dao.flowhelp;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

/**
 * 流量管控信息数据库操作
 */
public class GetFlowControlDao extends OrmLiteDao<DbGetFlowControl> {

    public GetFlowControlDao(Context context) {
        super(DbGetFlowControl.class, "encrypted_watch_3.db");
    }

    public DbGetFlowControl searchFlowControl(String watchId) {
        // Returns only the first matching row, so any further rows for the same watch are ignored.
        return super.queryForFirst("watchId", watchId);
    }

    /**
     * 按手表ID更新，该手表没有记录时不插入
     */
    @Override
    public boolean update(DbGetFlowControl flowControl) {
        // A null argument returns false before getWatchId is ever called.
        return flowControl != null && super.updateBy(flowControl, "watchId", flowControl.getWatchId());
    }

    public boolean delete(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }
}
