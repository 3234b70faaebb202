/*
 * Lifecycle callbacks for an SQLCipher-backed OrmLite database: creation, upgrade between
 * versions, and downgrade, which receives no connection source.
 */
package com.brirevan.data.phone.database.dao;

import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * ormlite数据库回调
 */
public interface OnDatabaseListener {
    void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
