/*
 * Reads and deletes stored switch configuration rows through the inherited OrmLiteDao helpers,
 * with each method passing a map from column name to value. Most methods take searchType as their
 * first argument, before watchId, which is the reverse of SwitchBeanDao.
 * queryByWatchSwitchAndConfig takes watchId first and has no searchType.
 */
package com.brirevan.system.dao;

import android.content.Context;

import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;

public class SwitchConfigBeanDao extends OrmLiteDao<DbSwitchConfigBean> {

    public SwitchConfigBeanDao(Context context) {
        super(DbSwitchConfigBean.class, "encrypted_watch_3.db");
    }

    /**
     * Passes all four columns, the most of any delete in this class.
     */
    public boolean deleteByConfig(Integer searchType, String watchId, Integer switchId, Integer configId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        hashMap.put("searchType", searchType);
        hashMap.put("configId", configId);
        return deleteByColumnName(hashMap);
    }

    public boolean deleteBySwitchAndSearchType(Integer searchType, String watchId, Integer switchId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        hashMap.put("searchType", searchType);
        return deleteByColumnName(hashMap);
    }

    /**
     * Passes only watchId and searchType, and leaves switchId and configId out of the map.
     */
    public boolean deleteByWatchAndSearchType(Integer searchType, String watchId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("searchType", searchType);
        return deleteByColumnName(hashMap);
    }

    /**
     * Uses the same four columns as deleteByConfig, with queryForFirst returning one row instead
     * of a list.
     */
    public DbSwitchConfigBean queryFirstByConfig(Integer searchType, String watchId, Integer switchId, Integer configId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        hashMap.put("searchType", searchType);
        hashMap.put("configId", configId);
        return queryForFirst(hashMap);
    }

    /**
     * This map has no searchType column, unlike every other method here.
     */
    public List<DbSwitchConfigBean> queryByWatchSwitchAndConfig(String watchId, Integer switchId, Integer configId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        hashMap.put("configId", configId);
        return queryByColumnName(hashMap);
    }

    /**
     * Uses the same three columns as deleteBySwitchAndSearchType and returns the matches as a
     * list.
     */
    public List<DbSwitchConfigBean> queryBySwitchAndSearchType(Integer searchType, String watchId, Integer switchId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        hashMap.put("searchType", searchType);
        return queryByColumnName(hashMap);
    }
}
