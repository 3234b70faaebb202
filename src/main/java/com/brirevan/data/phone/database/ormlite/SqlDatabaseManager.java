/*
 * Process-wide registry of encrypted databases keyed by a uid string, plus one-time setup of the
 * SQLCipher native libraries and ORMLite logging. Callers run initDatabase once, then
 * registerDatabase for each uid before getDatabase, which throws for an unknown uid. The clear
 * methods walk every registered database and forward to its own clearing. The registry map is
 * concurrent and shared, and getDatabaseHelperMap hands out that same map.
 */
package com.brirevan.data.phone.database.ormlite;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 专门用于初始化和管理数据库的类
 */

public class SqlDatabaseManager {
    /**
     * Holder class: the instance is built on the first getInstance call, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class SingleInstance {
        private static final SqlDatabaseManager INSTANCE = new SqlDatabaseManager();
    }

    public static SqlDatabaseManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * uid to database; ConcurrentHashMap rejects null keys and values, so both uid and database
     * must be non-null, lookups included.
     */
    private ConcurrentHashMap<String, CommonDatabase> mHelperMap = new ConcurrentHashMap<>();
    /**
     * Static and set only by the three-argument init; initDatabase leaves it at its last value,
     * which is false if it was never set.
     */
    private static boolean mIsEncryptDb;

    /**
     * @param context
     */
    @Deprecated
    public void init(Context context) {
        // Defaults to an encrypted database with the main-thread check off.
        init(context, true, false);
    }

    /**
     * 初始化
     *
     * @param context
     * @param isOpenJudgeDaoOperationInMainThread 是否在dao操作时进行主线程判断
     * @deprecated Use {@link #initDatabase(Context, boolean)} instead
     */
    @Deprecated
    public void init(Context context, boolean isOpenJudgeDaoOperationInMainThread) {
        init(context, true, isOpenJudgeDaoOperationInMainThread);
    }

    /**
     * 初始化
     *
     * @param context
     * @param isEncryptDb                         是否加密数据库
     * @param isOpenJudgeDaoOperationInMainThread 是否在dao操作时进行主线程判断
     * @deprecated Use {@link #initDatabase(Context, boolean)} instead
     */
    @Deprecated
    public void init(Context context, boolean isEncryptDb, boolean isOpenJudgeDaoOperationInMainThread) {
        // SQLCipher's native libraries must be loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(context);
        // Limits ORMLite's own logging to errors.
        System.setProperty("com.j256.ormlite.logger.level", "ERROR");
        mIsEncryptDb = isEncryptDb;
        OrmLiteDao.setIsOpenJudgeDaoOperationInMainThread(isOpenJudgeDaoOperationInMainThread);//开启在dao操作的时候进行的主线程判断
        LogUtil.d("init database,isEncryptDb:" + isEncryptDb + "  isOpenJudgeDaoOperationInMainThread:" + isOpenJudgeDaoOperationInMainThread);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void initDatabase(Context context) {
        // Same as the two-argument form with the main-thread check off.
        initDatabase(context, false);
    }

    /**
     * 初始化
     *
     * @param context
     * @param isOpenJudgeDaoOperationInMainThread 是否在dao操作时进行主线程判断
     */
    public void initDatabase(Context context, boolean isOpenJudgeDaoOperationInMainThread) {
        SQLiteDatabase.loadLibs(context);
        System.setProperty("com.j256.ormlite.logger.level", "ERROR");
        OrmLiteDao.setIsOpenJudgeDaoOperationInMainThread(isOpenJudgeDaoOperationInMainThread);//开启在dao操作的时候进行的主线程判断
        LogUtil.d("init database,isOpenJudgeDaoOperationInMainThread:" + isOpenJudgeDaoOperationInMainThread);
    }

    /**
     * 是否加密数据库
     *
     * @return
     */
    @Deprecated
    public boolean isEncryptDb() {
        return mIsEncryptDb;
    }

    /**
     * 判断是否存在相应的数据库
     *
     * @param uid
     */
    public boolean isExistDb(String uid) {
        // Checks only for an entry in the registry, not whether a database file exists.
        if (mHelperMap.get(uid) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化数据库到缓存
     *
     * @param uid
     * @param mDatabaseHelper
     */
    public void registerDatabase(String uid, CommonDatabase mDatabaseHelper) {
        // Replaces any database already registered under the same uid.
        mHelperMap.put(uid, mDatabaseHelper);
    }

    /**
     * 取消注册数据库
     *
     * @param uid
     */
    public void unregisterDatabase(String uid) {
        // Removes only the registry entry; the database is not closed here.
        mHelperMap.remove(uid);
    }

    /**
     * 获取相应的数据库
     *
     * @param uid
     */
    public CommonDatabase getDatabase(String uid) {
        CommonDatabase commonDatabase = mHelperMap.get(uid);
        // An unregistered uid throws instead of returning null, so callers must register first or
        // check with isExistDb.
        if (commonDatabase == null)
            throw new NullPointerException("请先注册该数据库:" + uid);
        return commonDatabase;
    }

    /**
     * 获取数据库集合
     *
     * @return
     */
    public ConcurrentHashMap<String, CommonDatabase> getDatabaseHelperMap() {
        // Returns the live map, so puts or removes through it change the registry directly.
        return mHelperMap;
    }

    /**
     * 清除除了公共表之外所有数据库的数据
     */
    public void clearDataWithoutDomain() {
        // The key view of a ConcurrentHashMap is weakly consistent, so databases registered or
        // removed during the loop may or may not be visited.
        for (String uid : mHelperMap.keySet()) {
            CommonDatabase helper = getInstance().getDatabase(uid);
            if (helper != null) {
                helper.clearDataWithoutDomain();
            }
        }
    }

    /**
     * 清除所有数据库的数据
     */
    public void clearAllData() {
        // Same walk as above, calling clearAllData on each registered database.
        for (String uid : mHelperMap.keySet()) {
            CommonDatabase helper = getInstance().getDatabase(uid);
            if (helper != null) {
                helper.clearAllData();
            }
        }
    }

}
