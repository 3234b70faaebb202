/*
 * Process-wide SQLite helper, created lazily with double-checked locking and shared by the DAOs
 * for the same database file. The first getInstance call opens it on the application context, and
 * the later calls return that one helper whatever context they pass. The tables are created once,
 * in onCreate, when the file does not exist yet.
 */
package com.brirevan.im.core.push.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirevan.im.core.push.store.entity.DBDetectInfoEntity;

/**
 * The push channel's database: the IM server addresses (sever_config) and the heartbeat detection
 * state per network (detect_info).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "im_push.db";
    private static final int DB_VERSION = 1;

    /**
     * volatile so that double-checked getInstance publishes a fully built helper to other threads.
     */
    private static volatile DBHelper instance;

    private DBHelper(Context context) {
        // The application context is kept, so the long-lived singleton holds no shorter-lived
        // context.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * The first caller's context is used; the contexts of later callers are ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The detection state columns default to 0, so a row made from a server config alone reads
     * back as a fresh record (not stable, long steps, no failures).
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // sever_config columns have no defaults, so any column the inserting code leaves out
        // starts as NULL, including the status and counters that PushClient ranks on.
        db.execSQL("CREATE TABLE sever_config ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "domain TEXT,"
                + "ip TEXT,"
                + "port INTEGER,"
                + "type INTEGER,"
                + "last_status INTEGER,"
                + "connect_success_count INTEGER,"
                + "connect_failed_count INTEGER,"
                + "last_connect_time INTEGER,"
                + "create_time INTEGER,"
                + "update_time INTEGER)");
        // network_tag is UNIQUE, which backs DetectInfoDao's one-row-per-tag update and select.
        // The heart and fail-count columns before is_short_step have no default and stay NULL
        // unless they are written.
        db.execSQL("CREATE TABLE " + DBDetectInfoEntity.TABLE + " ("
                + DBDetectInfoEntity.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBDetectInfoEntity.KEY_NETWORK_TAG + " TEXT UNIQUE,"
                + DBDetectInfoEntity.KEY_MIN_HEART + " INTEGER,"
                + DBDetectInfoEntity.KEY_MAX_HEART + " INTEGER,"
                + DBDetectInfoEntity.KEY_HEART_STEP + " INTEGER,"
                + DBDetectInfoEntity.KEY_SUCCESS_STEP + " INTEGER,"
                + DBDetectInfoEntity.KEY_STABLE_BUF + " INTEGER,"
                + DBDetectInfoEntity.KEY_STABLE_KEEP_TIME + " INTEGER,"
                + DBDetectInfoEntity.KEY_FAIL_COUNT_LONG + " INTEGER,"
                + DBDetectInfoEntity.KEY_FAIL_COUNT_SHORT + " INTEGER,"
                + DBDetectInfoEntity.KEY_FAIL_COUNT_STABLE + " INTEGER,"
                + DBDetectInfoEntity.KEY_IS_SHORT_STEP + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_IS_STABLE + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_CUR_HEART + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_LONG_STEP_FAILED_COUNT + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_SHORT_STEP_FAILED_COUNT + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_STABLE_FAILED_COUNT + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_EXPIRY_DATE + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_RETRY_COUNT + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_RECORD_CREATE_TIME + " INTEGER DEFAULT 0,"
                + DBDetectInfoEntity.KEY_UPDATE_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
