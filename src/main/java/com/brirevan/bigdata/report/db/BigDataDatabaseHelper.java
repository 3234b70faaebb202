/*
 * Sets up an encrypted SQLCipher database named "XtcBehavior.db" at version 6 with a single table
 * for DbRecord, handed out as one shared instance. The password comes from EncryptDatabaseUtil.
 * The create, upgrade and downgrade callbacks only log, so a version change leaves existing tables
 * untouched.
 */
package com.brirevan.bigdata.report.db;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * @description 大数据模块数据库操作类
 */
public class BigDataDatabaseHelper extends BaseSqlDatabaseHelper {

    private static final String TAG = "BigDataDatabaseHelper";

    /**
     * Holder idiom: the nested class, and so the helper, is initialized on the first call, and JVM
     * class initialization makes that thread safe.
     */
    public static BigDataDatabaseHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    private static class SingleInstance {
        private static final BigDataDatabaseHelper INSTANCE = new BigDataDatabaseHelper();
    }

    @Override
    public void registerTables() {
        // DbRecord is the only registered table and is the row type ReportDao reads and writes.
        addTable(DbRecord.class);
    }

    @Override
    public String getDbPassword() {
        return EncryptDatabaseUtil.getPassword();
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        LogUtil.d(TAG, "database onCreate");
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onUpgrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public void onDatabaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onDowngrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    @Override
    public String getDatabaseName() {
        // ReportDao passes this same name to its superclass constructor, so the two must be
        // changed together.
        return "XtcBehavior.db";
    }

    @Override
    public int getDatabaseVersion() {
        return 6;
    }
}
