/*
 * Keeps in-memory copies of mobile accounts keyed by mobileId, shared process-wide through a
 * lazily created singleton. Accounts go in through setMobileAccount and come out through lookups
 * by mobileId, login status or authId; the last two scan every entry. Values are copied both on
 * the way in and on the way out, so callers cannot change cached state through the objects they
 * hold. hasUpdatedData empties the whole map.
 */
package com.brirevan.watch.dao.account.mobile.cache;

import android.text.TextUtils;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.data.phone.database.ormlite.cache.BaseCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 手机账号缓存
 */
public class MobileAccountCache extends BaseCache<MobileAccount> {
    private static MobileAccountCache mInstance;

    /**
     * The key is each account's mobileId. ConcurrentHashMap lets reads and writes from different
     * threads proceed without an outer lock.
     */
    private Map<String, MobileAccount> queryCache;

    private MobileAccountCache() {
        super(MobileAccount.class);
        queryCache = new ConcurrentHashMap<>();
    }

    @Override
    protected void hasUpdatedData(Object info) {
        // Drops every entry, so the next lookup for any key falls through to the database in
        // MobileAccountDao.
        queryCache.clear();
    }

    /**
     * The method is static synchronized and so already holds the class lock. The inner block takes
     * that same lock again, so the first caller alone builds the instance.
     */
    public static synchronized MobileAccountCache getInstance() {
        if (mInstance == null) {
            synchronized (MobileAccountCache.class) {
                if (mInstance == null) {
                    mInstance = new MobileAccountCache();
                }
            }
        }
        return mInstance;
    }

    public MobileAccount getByMobileId(String mobileId) {
        // A null or empty id returns null. An unknown id also returns null, because
        // copyMobileAccount maps null to null.
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return copyMobileAccount(queryCache.get(mobileId));
    }

    public MobileAccount getByLoginStatus(int loginStatus) {
        for (MobileAccount mobileAccount : queryCache.values()) {
            if (null != mobileAccount && mobileAccount.getLoginStatus() != null
                    && mobileAccount.getLoginStatus().intValue() == loginStatus) {
                return copyMobileAccount(mobileAccount);
            }
        }
        return null;
    }

    public MobileAccount getByByAuthId(int authId) {
        // Scans every cached value, skipping entries whose authId is null, and returns a copy of
        // the first match.
        for (MobileAccount mobileAccount : queryCache.values()) {
            if (null != mobileAccount && mobileAccount.getAuthId() != null
                    && mobileAccount.getAuthId().intValue() == authId) {
                return copyMobileAccount(mobileAccount);
            }
        }
        return null;
    }

    public void setMobileAccount(MobileAccount mobileAccount) {
        if (mobileAccount == null || mobileAccount.getMobileId() == null) {
            return;
        }
        // An existing entry for this mobileId is kept, not replaced. Newer data for that id
        // reaches the cache only after hasUpdatedData clears it.
        if (!queryCache.containsKey(mobileAccount.getMobileId())) {
            queryCache.put(mobileAccount.getMobileId(), copyMobileAccount(mobileAccount));
        }
    }

    /**
     * Copies the twelve listed properties into a new object. Any other property stays as the
     * no-argument constructor left it.
     */
    private MobileAccount copyMobileAccount(MobileAccount mobileAccount) {
        if (null == mobileAccount) {
            return null;
        }
        MobileAccount mobileAccountTemp = new MobileAccount();
        mobileAccountTemp.setId(mobileAccount.getId());
        mobileAccountTemp.setMobileId(mobileAccount.getMobileId());
        mobileAccountTemp.setNumber(mobileAccount.getNumber());
        mobileAccountTemp.setName(mobileAccount.getName());
        mobileAccountTemp.setAuthId(mobileAccount.getAuthId());
        mobileAccountTemp.setIcon(mobileAccount.getIcon());
        mobileAccountTemp.setToken(mobileAccount.getToken());
        mobileAccountTemp.setLoginStatus(mobileAccount.getLoginStatus());
        mobileAccountTemp.setLoginTime(mobileAccount.getLoginTime());
        mobileAccountTemp.setMaxAge(mobileAccount.getMaxAge());
        mobileAccountTemp.setImDialogIds(mobileAccount.getImDialogIds());
        mobileAccountTemp.setImportPhonebookSwitch(mobileAccount.getImportPhonebookSwitch());
        return mobileAccountTemp;
    }
}
