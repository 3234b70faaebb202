/*
 * Keeps points records in encrypted_watch_3.db grouped by watch and operateType, replacing a whole
 * group on each update and reading it back sorted by time.
 */
package com.brirevan.watch.dao.paradise;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分记录数据库操作，按手表和记录类型（获得/消费）保存第一页记录
 */
public class WatchIntegralRecordDao extends OrmLiteDao<WatchIntegralRecord> {

    public WatchIntegralRecordDao(Context context) {
        super(WatchIntegralRecord.class, "encrypted_watch_3.db");
    }

    private Map<String, Object> watchAndType(String watchId, int operateType) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("operateType", operateType);
        return map;
    }

    /**
     * 用新的记录替换该手表该类型的全部记录
     */
    public boolean updateIntegralRecord(List<WatchIntegralRecord> records, String watchId, int operateType) {
        // The delete runs first and its result is ignored, so a null or empty list clears the
        // group and still returns true, and a failed batch insert leaves the group empty.
        super.deleteByColumnName(watchAndType(watchId, operateType));
        if (records == null || records.isEmpty()) {
            return true;
        }
        // The records are not stamped with watchId or operateType here, so they must already carry
        // the values passed in, or later queries will not find them.
        return super.insertForBatch(records);
    }

    /**
     * 该手表该类型的记录，最新的在前
     */
    public List<WatchIntegralRecord> queryIntegralRecordByWatchId(String watchId, int operateType) {
        return super.queryByOrder(watchAndType(watchId, operateType), "operationTime", false);
    }
}
