package com.brirevan.watch.dao.appmall;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的数据表
 */
public class AppDataDao extends OrmLiteDao<DbAppData> {

    /**
     * The context argument is unused; every DAO in this package opens the same
     * "encrypted_watch_3.db" file, so rows from different entity tables share one database.
     */
    public AppDataDao(Context context) {
        super(DbAppData.class,"encrypted_watch_3.db");
    }

    /**
     * 查找应用数据
     */
    public List<DbAppData> searchAppDataByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 插入多个应用数据
     */
    public boolean insertAppDataList(List<DbAppData> dbAppDataList) {
        // Inserts the whole list as one batch; the result is only logged and returned, and a false
        // value is not retried.
        boolean result = super.insertForBatch(dbAppDataList);
        LogUtil.d("result:" + result);
        return result;
    }

    /**
     * 查找应用数据
     */
    public DbAppData searchAppDataByAppId(int appId) {
        // Returns the first row with this appId; if several watches store the same app, which one
        // comes back is not decided here.
        return super.queryForFirst("appId",appId);
    }


    /**
     * 修改应用数据
     */
    public boolean updateByWgWarnId(DbAppData dbAppData) {
        // Matches the row of the given app data's watch whose packageName column equals its
        // package name; other watches' rows of the same app stay as they are.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("watchId", dbAppData.getWatchId());
        params.put("packageName", dbAppData.getPackageName());
        boolean result = super.updateBy(dbAppData, params);
        LogUtil.d("result:" + result);
        return result;
    }

    /**
     * 删除应用数据
     */
    public boolean deleteByWatchId(String watchId) {
        boolean result = super.deleteByColumnName("watchId",watchId);
        LogUtil.d("result:" + result);
        return result;
    }

}
