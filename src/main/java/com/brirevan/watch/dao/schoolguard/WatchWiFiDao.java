/*
 * Reads and writes watch WiFi records in the ORM table of "encrypted_watch_3.db". Records are
 * looked up and updated by the pair of watch id and BSSID, and listed or deleted by watch id
 * alone.
 */
package com.brirevan.watch.dao.schoolguard;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手表 WiFi 记录数据库操作
 */
public class WatchWiFiDao extends OrmLiteDao<WatchWiFi> {

    public WatchWiFiDao(Context context) {
        super(WatchWiFi.class, "encrypted_watch_3.db");
    }

    /**
     * Equality filter on both columns, so a record matches only when its watchId and BSSID both
     * equal the given values; the keys must be the entity's column names.
     */
    private Map<String, Object> watchIdAndBSSID(String watchId, String BSSID) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("BSSID", BSSID);
        return map;
    }

    /**
     * 根据手表ID和 BSSID 查询一条记录
     */
    public WatchWiFi searchOneByBSSID(String watchId, String BSSID) {
        return super.queryForFirst(watchIdAndBSSID(watchId, BSSID));
    }

    /**
     * 根据记录自身的手表ID和 BSSID 更新记录
     */
    public boolean updateByBSSID(WatchWiFi watchWiFi) {
        // A null record returns false without a query; otherwise the record's own watchId and
        // BSSID select the rows it overwrites.
        return watchWiFi != null && super.updateBy(watchWiFi, watchIdAndBSSID(watchWiFi.getWatchId(), watchWiFi.getBSSID()));
    }

    /**
     * 查询手表的全部 WiFi 记录
     */
    public List<WatchWiFi> getWatchWiFiByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 删除手表的全部 WiFi 记录
     */
    public boolean delete(String watchId) {
        // Removes every record of the watch, not one network.
        return super.deleteByColumnName("watchId", watchId);
    }
}
