/*
 * Base class that builds one CommonDatabase per database name, registers it with
 * SqlDatabaseManager, and then asks the subclass to register its tables. createDatabase must run
 * before getDatabase or addTable, which throw otherwise. registerTables is called at the end of
 * createDatabase, after mDatabase is set, so addTable calls made from it succeed. The helper sets
 * itself as the database's listener and forwards create, upgrade and downgrade events to the
 * abstract onDatabase hooks.
 */
package com.brirevan.data.phone.database.ormlite;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.data.phone.database.dao.OnDatabaseListener;
import com.brirevan.log.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库管理
 */
public abstract class BaseSqlDatabaseHelper implements OnDatabaseListener {
    private CommonDatabase mDatabase;

    /**
     * 创建本地数据库
     */
    @Deprecated
    public void createDatabase(Context context) {
        createDatabase(context, SqlDatabaseManager.getInstance().isEncryptDb());
    }

    public void createDatabase(Context context, boolean isEncryptDb) {
        // Locking on the class makes the exists check and the registration atomic across all
        // helper instances, so two threads cannot both create the same named database.
        synchronized (BaseSqlDatabaseHelper.class) {
            // If the name is already registered, this returns without setting mDatabase, so
            // getDatabase on this instance still throws.
            if (SqlDatabaseManager.getInstance().isExistDb(getDatabaseName())) {
                LogUtil.w("Local database is exist. DatabaseName = " + getDatabaseName());
                return;
            }

            // A null password is passed when encryption is off. Versions of 1 or less become 1, so
            // 0 or -3 yields 1.
            mDatabase = new CommonDatabase(context, getDatabaseName(),
                    (isEncryptDb ? getDbPassword() : null), getCursorFactory(),
                    (getDatabaseVersion() <= 1 ? 1 : getDatabaseVersion()));
            mDatabase.setOnDatabaseListener(this);

            SqlDatabaseManager.getInstance().registerDatabase(getDatabaseName(), mDatabase);

            registerTables();
        }
    }

    public CommonDatabase getDatabase() {
        if (mDatabase == null) {
            throw new NullPointerException("请先调用createDatabase创建数据库");
        }
        return mDatabase;
    }

    public abstract SQLiteDatabase.CursorFactory getCursorFactory();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract String getDbPassword();

    public abstract void registerTables();

    /**
     * 注册Table
     */
    public <T> void addTable(Class<T> clazz) {
        getDatabase().registerTable(clazz);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        onDatabaseCreate(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
        int newVersion) {
        onDatabaseUpgrade(database, connectionSource, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onDatabaseDowngrade(database, oldVersion, newVersion);
    }

    public abstract void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
        int newVersion);

    public abstract void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion);

}
