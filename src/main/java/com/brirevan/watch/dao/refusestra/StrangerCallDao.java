/*
 * Reads and writes StrangerCall rows for one watch at a time. Listing keeps calls newer than a
 * cutoff and deletion removes those at or before the same kind of cutoff, so one cutoff value
 * splits the table cleanly. A bulk type change queries matching rows and then updates each through
 * the id-and-watchId update.
 */
package com.brirevan.watch.dao.refusestra;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 陌生来电记录数据库操作
 */
public class StrangerCallDao extends OrmLiteDao<StrangerCall> {

    public StrangerCallDao(Context context) {
        // The Context is passed in but not used here; every DAO in this package passes the same
        // database file name, so their tables share one database.
        super(StrangerCall.class, "encrypted_watch_3.db");
    }

    public boolean create(StrangerCall strangerCall) {
        // A null argument returns false without touching the database; otherwise the result is
        // whatever insert reports.
        return strangerCall != null && super.insert(strangerCall);
    }

    /**
     * 手表在 expireTime 之后的陌生来电，最新的在前
     */
    public ArrayList<StrangerCall> queryStrangerCall(String watchId, long expireTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        ArrayList<StrangerCall> result = new ArrayList<>();
        // Ordered on createTime with ascending set to false, so newest rows come first; the filter
        // below keeps that order.
        List<StrangerCall> calls = super.queryByOrder(map, "createTime", false);
        if (calls != null) {
            for (StrangerCall call : calls) {
                // Strictly greater, so a call stamped exactly at expireTime is left out here and
                // is removed by deleteStrangerCall.
                if (call.getCreateTime() > expireTime) {
                    result.add(call);
                }
            }
        }
        return result;
    }

    /**
     * 删除手表在 expireTime 之前（含）的陌生来电
     */
    public boolean deleteStrangerCall(String watchId, long expireTime) {
        List<StrangerCall> calls = super.queryByColumnName("watchId", watchId);
        // A null lookup result is reported as failure, while an empty list falls through and
        // counts as success.
        if (calls == null) {
            return false;
        }
        List<StrangerCall> expired = new ArrayList<>();
        for (StrangerCall call : calls) {
            if (call.getCreateTime() <= expireTime) {
                expired.add(call);
            }
        }
        // When nothing has expired this returns true without a database call; otherwise a single
        // batch delete covers every expired row.
        return expired.isEmpty() || super.deleteForBatch(expired);
    }

    /**
     * 按记录ID和手表ID更新
     */
    public boolean updateStrangerCall(StrangerCall strangerCall) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", strangerCall.getId());
        map.put("watchId", strangerCall.getWatchId());
        // Both id and watchId must match, so an object whose watchId differs from the stored row
        // updates nothing.
        return super.updateBy(strangerCall, map);
    }

    /**
     * 把手表类型为 fromType 的陌生来电全部改为 toType
     */
    public boolean updateStrangerCall(String watchId, int fromType, int toType) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("type", fromType);
        List<StrangerCall> calls = super.queryByColumnName(map);
        if (calls == null) {
            return false;
        }
        // Starts true, so a watch with no rows of fromType returns true.
        boolean result = true;
        for (StrangerCall call : calls) {
            call.setType(toType);
            // The non-short-circuit &= keeps the loop going after a failed update, so every row is
            // tried and the result is false if any one fails.
            result &= updateStrangerCall(call);
        }
        return result;
    }
}
