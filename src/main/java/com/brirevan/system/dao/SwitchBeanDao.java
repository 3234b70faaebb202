/*
 * Reads, updates and deletes stored switch rows through the inherited OrmLiteDao helpers. Each
 * method builds a map from column name to value that names the rows it targets. All rows live in
 * the database file passed to the superclass, which is the same file SwitchConfigBeanDao uses.
 */
package com.brirevan.system.dao;

import android.content.Context;

import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;

public class SwitchBeanDao extends OrmLiteDao<DbSwitchBean>{

    public SwitchBeanDao(Context context) {
        super(DbSwitchBean.class, "encrypted_watch_3.db");
    }

    /**
     * The map adds switchId to the columns passed, unlike deleteBySearchType.
     */
    public boolean deleteBySwitchAndSearchType(String watchId, Integer switchId, Integer searchType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        hashMap.put("searchType", searchType);
        return deleteByColumnName(hashMap);
    }

    /**
     * No switchId column is passed here, unlike deleteBySwitchAndSearchType.
     */
    public boolean deleteBySearchType(String watchId, Integer searchType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("searchType", searchType);
        return deleteByColumnName(hashMap);
    }

    public boolean updateSwitchBean(DbSwitchBean bean){
        return update(bean);
    }

    public List<DbSwitchBean> queryBySearchType(String watchId, Integer searchType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("searchType", searchType);
        return queryByColumnName(hashMap);
    }

    /**
     * Uses the same three columns as deleteBySwitchAndSearchType, but queryForFirst returns a
     * single row instead of a list.
     */
    public DbSwitchBean queryFirstByWatchSwitchType(String watchId, Integer switchId, Integer searchType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        hashMap.put("searchType", searchType);
        return queryForFirst(hashMap);
    }

    /**
     * The map carries watchId and switchId but no searchType column.
     */
    public List<DbSwitchBean> queryBySwitchId(String watchId, Integer switchId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("watchId", watchId);
        hashMap.put("switchId", switchId);
        return queryByColumnName(hashMap);
    }

}
