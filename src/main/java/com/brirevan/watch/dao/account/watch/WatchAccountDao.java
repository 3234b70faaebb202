/*
 * Reads and writes WatchAccount rows in the shared database file. Reads by watchId check
 * WatchAccountCache first, fall back to the table on a miss, and store what was found. Creates,
 * updates and deletes go straight to OrmLiteDao.
 */
package com.brirevan.watch.dao.account.watch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.watch.cache.WatchAccountCache;

public class WatchAccountDao extends OrmLiteDao<WatchAccount> {

    public WatchAccountDao(final Context context) {
        super(WatchAccount.class, "encrypted_watch_3.db");
    }

    @Nullable
    public WatchAccount queryByWatchId(@NonNull final String watchId) {
        // Even though the parameter is marked @NonNull, an empty or null id is logged and answered
        // with null.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId is NULL!!!");
            return null;
        }

        WatchAccount watchAccount = null;

        // A cache hit returns a fresh copy, never the cached instance.
        watchAccount = WatchAccountCache.getInstance().getWatchAccount(watchId);
        if (watchAccount != null) {
            return watchAccount;
        }

        watchAccount = super.queryForFirst("watchId",
            watchId);
        // setWatchAccount ignores a null result, so a watchId missing from the table is looked up
        // in the database again on the next call.
        WatchAccountCache.getInstance().setWatchAccount(watchAccount);
        return watchAccount;
    }

    public boolean create(final WatchAccount watchAccount) {
        return super.insert(watchAccount);
    }

    public boolean updateByWatchAccountId(final WatchAccount watchAccount) {
        // Matches rows by watchAccountId, not by watchId, so the bean must carry that id.
        return super.updateBy(watchAccount, "watchAccountId",
            watchAccount.getWatchAccountId());
    }

    public boolean deleteByWatchId(@NonNull final String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }
}
