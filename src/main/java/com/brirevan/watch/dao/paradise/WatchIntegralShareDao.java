/*
 * Keeps share entries in encrypted_watch_3.db as one table-wide set with no per-watch key.
 */
package com.brirevan.watch.dao.paradise;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 积分活动分享信息数据库操作，只保留最近一次下发的分享信息
 */
public class WatchIntegralShareDao extends OrmLiteDao<WatchIntegralShare> {

    public WatchIntegralShareDao(Context context) {
        super(WatchIntegralShare.class, "encrypted_watch_3.db");
    }

    public boolean insertIntegralShare(List<WatchIntegralShare> shares) {
        // Clears every row before the null check, so a null or empty list empties the table and
        // still returns true.
        super.clearTableData();
        if (shares == null || shares.isEmpty()) {
            return true;
        }
        return super.insertForBatch(shares);
    }
}
