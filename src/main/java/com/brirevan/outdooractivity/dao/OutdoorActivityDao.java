/*
 * Persists outdoor activity records in the database named in the constructor, and finds or deletes
 * them by the watchId column. The overridden insert and update delegate to insertBean and
 * updateBean.
 */
package com.brirevan.outdooractivity.dao;

import com.brirevan.component.api.outdooractivity.bean.DbOutdoorBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

/**
 * 室外活动DAO
 */
public class OutdoorActivityDao extends OrmLiteDao<DbOutdoorBean> {


    @Override
    public boolean insert(DbOutdoorBean obj) {
        return insertBean(obj);
    }

    @Override
    public boolean update(DbOutdoorBean obj) {
        return updateBean(obj);
    }

    public OutdoorActivityDao() {
        super(DbOutdoorBean.class, "encrypted_watch_3.db");
    }

    public boolean insertBean(DbOutdoorBean bean) {
        return super.insert(bean);
    }

    public boolean delete(String watchId) {
        // A null watchId returns false without a database call.
        return watchId != null && super.deleteByColumnName("watchId", watchId);
    }

    public boolean updateBean(DbOutdoorBean bean) {
        // A null bean returns false instead of reaching the base update.
        return bean != null && super.update(bean);
    }

    public DbOutdoorBean queryByWatchId(String watchId) {
        if (watchId == null)
            return null;
        return super.queryForFirst("watchId", watchId);
    }

}
