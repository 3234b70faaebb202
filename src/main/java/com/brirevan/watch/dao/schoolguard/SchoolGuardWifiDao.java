/*
 * Reads and updates the school-guard home WiFi record, always locating the row by watchId instead
 * of the local key.
 */
package com.brirevan.watch.dao.schoolguard;

import android.content.Context;

import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

/**
 * 上学守护家庭 WiFi 数据库操作，一块手表只保存一条
 */
public class SchoolGuardWifiDao extends OrmLiteDao<SchoolGuardWifi> {

    public SchoolGuardWifiDao(Context context) {
        super(SchoolGuardWifi.class, "encrypted_watch_3.db");
    }

    public SchoolGuardWifi getByWatchId(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }

    /**
     * 以手表ID为条件更新，传入的对象来自服务器，不带本地主键
     */
    @Override
    public boolean update(SchoolGuardWifi wifi) {
        // A null argument returns false without a database call.
        return wifi != null && super.updateBy(wifi, "watchId", wifi.getWatchId());
    }
}
