/*
 * Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase), whose engine is
 * native code only. Hands on to android.database.sqlite.SQLiteDatabase; the database is not
 * encrypted. Members called by the project only, plus getAndroidDatabase() for the other stand-ins.
 */
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {

    /**
     * Cursor factory handed to the helpers (the project passes null).
     */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Loads the native SQLCipher libraries; the platform SQLite needs nothing loaded.
     */
    public static void loadLibs(Context context) {
    }

    public int getVersion() {
        return database.getVersion();
    }

    /**
     * The platform database this stand-in hands on to.
     */
    public android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return database;
    }
}
