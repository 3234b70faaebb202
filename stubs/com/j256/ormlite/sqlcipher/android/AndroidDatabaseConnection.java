/*
 * Stand-in for ormlite-sqlcipher (com.j256.ormlite.sqlcipher.android.AndroidDatabaseConnection),
 * which needs the native SQLCipher engine. Hands on to ormlite-android 4.48's connection over the
 * platform database behind the net.sqlcipher stand-in.
 */
package com.j256.ormlite.sqlcipher.android;

import net.sqlcipher.database.SQLiteDatabase;

public class AndroidDatabaseConnection extends com.j256.ormlite.android.AndroidDatabaseConnection {

    public AndroidDatabaseConnection(SQLiteDatabase db, boolean readWrite, boolean cancelQueriesEnabled) {
        super(db.getAndroidDatabase(), readWrite, cancelQueriesEnabled);
    }
}
