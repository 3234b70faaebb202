/*
 * OrmLite helper over an SQLCipher database that lets one external listener observe lifecycle
 * events. Each override runs the superclass behavior first and then forwards the same arguments to
 * the listener if one is set. The listener therefore sees a database the parent has already
 * handled.
 */
package com.brirevan.data.phone.database.ormlite;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.data.phone.database.dao.OnDatabaseListener;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 共同的数据库管理
 */
public class CommonDatabase extends EncryptOrmLiteDatabaseHelper {
    /**
     * This is optional. When it is null, lifecycle events run only the superclass handling, and
     * events fired before setOnDatabaseListener are not forwarded.
     */
    private OnDatabaseListener onDatabaseListener;

    public CommonDatabase(Context context, String databaseName, String password,
                          SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, password, factory, databaseVersion);

    }

    public void setOnDatabaseListener(OnDatabaseListener onDatabaseListener) {
        this.onDatabaseListener = onDatabaseListener;
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        super.onCreate(database, connectionSource);
        if (onDatabaseListener != null) {
            onDatabaseListener.onCreate(database, connectionSource);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
        super.onUpgrade(db, connectionSource, oldVer, newVer);
        if (onDatabaseListener != null) {
            onDatabaseListener.onUpgrade(db, connectionSource, oldVer, newVer);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVer, int newVer) {
        super.onDowngrade(db, oldVer, newVer);
        if (onDatabaseListener != null) {
            onDatabaseListener.onDowngrade(db, oldVer, newVer);
        }
    }
}
