/*
 * Reads and writes mobile accounts in the encrypted_watch_3.db database, with MobileAccountCache
 * in front of the three lookups. Each lookup asks the cache first. On a miss it queries the
 * database and hands the row to the cache, which stores it by mobileId, so later lookups by any of
 * the three keys can be served from memory. Two methods wrap a lookup and an update as RxJava
 * Func1 functions for use in observable chains.
 */
package com.brirevan.watch.dao.account.mobile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobile.cache.MobileAccountCache;

import rx.functions.Func1;

public class MobileAccountDao extends OrmLiteDao<MobileAccount> {

    public MobileAccountDao(Context context) {
        super(MobileAccount.class, "encrypted_watch_3.db");
    }


    public Func1<String, MobileAccount> queryByMobileIdFunc() {
        return new Func1<String, MobileAccount>() {
            @Override
            public MobileAccount call(String mobileId) {
                // A null or empty id returns null without touching the cache or the database.
                if (TextUtils.isEmpty(mobileId)) {
                    return null;
                }
                return queryByMobileId(mobileId);
            }
        };
    }

    public Func1<MobileAccount, Boolean> updateByAuthIdFunc() {
        return new Func1<MobileAccount, Boolean>() {
            @Override
            public Boolean call(MobileAccount account) {
                // Returns null, not false, when the account has no mobileId. A null account throws
                // NullPointerException at this call.
                if (TextUtils.isEmpty(account.getMobileId())) {
                    return null;
                }
                return updateByAuthId(account);
            }
        };
    }

    public boolean create(MobileAccount mobileAccount) {
        // The cache is not updated here, so a new account enters it only on a later lookup that
        // misses.
        boolean isInsert = super.insert(mobileAccount);
        LogUtil.i("create mobile account:" + mobileAccount + ",insert:" + isInsert);
        return isInsert;
    }

    public MobileAccount queryByAuthId(@NonNull Integer authId) {
        MobileAccount mobileAccount = MobileAccountCache.getInstance()
                .getByByAuthId(authId.intValue());
        if (mobileAccount != null) {
            return mobileAccount;
        } else {
            mobileAccount = super.queryForFirst("authId", authId);
            // The cache ignores a null result and any account without a mobileId, so a missing row
            // is looked up in the database again next time.
            MobileAccountCache.getInstance().setMobileAccount(mobileAccount);
            return mobileAccount;
        }
    }

    public MobileAccount queryByMobileId(String mobileId) {
        MobileAccount mobileAccount = MobileAccountCache.getInstance().getByMobileId(mobileId);
        if (mobileAccount != null) {
            return mobileAccount;
        } else {
            mobileAccount = super.queryForFirst("mobileId", mobileId);
            MobileAccountCache.getInstance().setMobileAccount(mobileAccount);
            return mobileAccount;
        }
    }

    public MobileAccount queryByLoginStatus(int loginStatus) {
        // The cache returns the first cached account with this status. If several accounts share
        // it, which one comes back depends on the map's iteration order.
        MobileAccount mobileAccount = MobileAccountCache.getInstance().getByLoginStatus(loginStatus);
        if (mobileAccount != null) {
            return mobileAccount;
        } else {
            mobileAccount = super.queryForFirst("loginStatus", loginStatus);
            MobileAccountCache.getInstance().setMobileAccount(mobileAccount);
            return mobileAccount;
        }
    }

    public boolean updateByAuthId(MobileAccount mobileAccount) {
        // Updates the rows whose authId column matches. A null mobileAccount throws
        // NullPointerException at getAuthId.
        return super.updateBy(mobileAccount, "authId", mobileAccount.getAuthId());
    }

    public boolean deleteAccounts() {
        // Deletes every account row. The cache is not cleared here.
        return super.clearTableData();
    }
}
