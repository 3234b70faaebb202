/*
 * Stores and reads each watch's app store settings row (DbAppMall) in encrypted_watch_3.db, using
 * the watch id as the key. Every method first rejects a null entity or an empty watch id. It logs
 * an error and returns false or null instead of reaching the database.
 */
package com.brirevan.watch.dao.appmall;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用商城表
 */
public class AppMallDao extends OrmLiteDao<DbAppMall> {

    public AppMallDao(Context context) {
        super(DbAppMall.class,"encrypted_watch_3.db");
    }

    /**
     * 创建一个数据
     */
    public boolean create(DbAppMall dbAppMall) {
        if (dbAppMall == null || TextUtils.isEmpty(dbAppMall.getWatchId())) {
            LogUtil.e("dbAppMall or watchId is null");
            return false;
        }
        // This line is only reached with a non-null entity that has a watch id, so a row is never
        // inserted without one.
        return super.insert(dbAppMall);
    }


    /**
     * 根据watchId（手表ID） 更新表
     */
    public boolean updateByWatchId(DbAppMall dbAppMall) {
        if (dbAppMall == null || TextUtils.isEmpty(dbAppMall.getWatchId())) {
            LogUtil.e("dbAppMall or watchId is null");
            return false;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("watchId",dbAppMall.getWatchId());
        // The only match key in the map is watchId, so the given values are written to the row or
        // rows of that watch.
        return super.updateBy(dbAppMall,map);
    }

    /**
     * 根据watchId（手表ID） 删除数据
     */
    public boolean deleteByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        return super.deleteByColumnName("watchId",watchId);
    }


    /**
     * 查找数据
     */
    public DbAppMall searchDbAppMallByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // An empty id returns null above before this line, so null here comes only from
        // queryForFirst itself.
        return super.queryForFirst("watchId",watchId);
    }

}
