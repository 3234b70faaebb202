/*
 * Keeps per-app usage rows in encrypted_watch_3.db, where each watch's rows are fetched or removed
 * together by watchId.
 */
package com.brirevan.watch.dao.flowhelp;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 流量使用详情数据库操作
 */
public class FlowDetailDao extends OrmLiteDao<DbFlowDetail> {

    public FlowDetailDao(Context context) {
        super(DbFlowDetail.class, "encrypted_watch_3.db");
    }

    public List<DbFlowDetail> searchFlowDetail(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * Removes all of the watch's rows at once, never a single app's row.
     */
    public boolean delete(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }
}
