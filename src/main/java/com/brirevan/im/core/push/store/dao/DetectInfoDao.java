/*
 * Reads and writes heartbeat detection rows through the shared DBHelper, one row per network tag.
 * toValues maps an entity to ContentValues and skips its null fields; toEntity maps a row back,
 * turning NULL columns into null boxed values. The two bulk writers, insertOrUpdate and
 * refreshList, run inside a transaction and only log errors, so a failed write is rolled back and
 * the caller is not told. select also returns null on a database error, while deleteById and
 * deleteAll let errors through.
 */
package com.brirevan.im.core.push.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.push.store.DBHelper;
import com.brirevan.im.core.push.store.entity.DBDetectInfoEntity;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 心跳探测记录（detect_info 表），每个网络标识一行。
 */
public class DetectInfoDao {

    private static final String TAG = LogTag.tag("DetectInfoDao");

    /**
     * volatile so that double-checked getInstance publishes a fully built DAO.
     */
    private static volatile DetectInfoDao instance;

    private final DBHelper dbHelper;

    private DetectInfoDao(Context context) {
        // The DAO holds only the shared helper and asks it for a database on every call.
        dbHelper = DBHelper.getInstance(context);
    }

    public static DetectInfoDao getInstance(Context context) {
        if (instance == null) {
            synchronized (DetectInfoDao.class) {
                if (instance == null) {
                    instance = new DetectInfoDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Updates the row of the entity's network tag, or inserts one when there is none. Columns the
     * entity leaves null keep their stored values.
     */
    public void insertOrUpdate(DBDetectInfoEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // If anything throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back; the exception is only logged.
        db.beginTransaction();
        try {
            insertOrUpdate(entity, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Update by tag first, and insert only when no row matched. A new row gets the current time as
     * its create time unless the entity brings one, while an update leaves the stored create time
     * alone when the entity's is null.
     */
    private void insertOrUpdate(DBDetectInfoEntity entity, SQLiteDatabase db) {
        ContentValues values = toValues(entity);
        int updated = db.update(DBDetectInfoEntity.TABLE, values,
                DBDetectInfoEntity.KEY_NETWORK_TAG + "=?", new String[]{entity.getNetworkTag()});
        if (updated == 0) {
            if (entity.getCreateTime() == null) {
                values.put(DBDetectInfoEntity.KEY_RECORD_CREATE_TIME, System.currentTimeMillis());
            }
            db.insert(DBDetectInfoEntity.TABLE, null, values);
        }
    }

    /**
     * Replaces the rows of the given network tags with the given entities, in one transaction.
     */
    public void refreshList(List<DBDetectInfoEntity> entities) {
        // Delete then insert: a column the entity leaves null falls back to the table default (0
        // for the flag and counter columns, NULL otherwise) instead of keeping its old value. One
        // failing entity rolls back the whole list, and no create time is stamped here.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DBDetectInfoEntity entity : entities) {
                db.delete(DBDetectInfoEntity.TABLE, DBDetectInfoEntity.KEY_NETWORK_TAG + "=?",
                        new String[]{entity.getNetworkTag()});
                db.insert(DBDetectInfoEntity.TABLE, null, toValues(entity));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return the row of the network tag, or null when there is none (or the tag is null)
     */
    public DBDetectInfoEntity select(String networkTag) {
        // A null tag returns at once, before any query is made.
        if (networkTag == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(DBDetectInfoEntity.TABLE, null,
                    DBDetectInfoEntity.KEY_NETWORK_TAG + "=?", new String[]{networkTag}, null, null, null);
            // Only the first row is read; the UNIQUE tag column allows at most one.
            if (cursor.moveToFirst()) {
                return toEntity(cursor);
            }
        } catch (Exception e) {
            // A database error is logged and also ends in null, the same as a missing row.
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void deleteById(int id) {
        // Runs outside a transaction, and database errors are not caught here.
        dbHelper.getWritableDatabase().delete(DBDetectInfoEntity.TABLE, DBDetectInfoEntity.KEY_ID + "=?",
                new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        // Removes the rows of every network tag.
        dbHelper.getWritableDatabase().delete(DBDetectInfoEntity.TABLE, null, null);
    }

    /**
     * Every field goes through putIfSet, so a null getter leaves its column out of the update or
     * insert instead of writing NULL.
     */
    private static ContentValues toValues(DBDetectInfoEntity entity) {
        ContentValues values = new ContentValues();
        putIfSet(values, DBDetectInfoEntity.KEY_NETWORK_TAG, entity.getNetworkTag());
        putIfSet(values, DBDetectInfoEntity.KEY_MIN_HEART, entity.getMinHeart());
        putIfSet(values, DBDetectInfoEntity.KEY_MAX_HEART, entity.getMaxHeart());
        putIfSet(values, DBDetectInfoEntity.KEY_HEART_STEP, entity.getHeartStep());
        putIfSet(values, DBDetectInfoEntity.KEY_SUCCESS_STEP, entity.getSuccessStep());
        putIfSet(values, DBDetectInfoEntity.KEY_STABLE_BUF, entity.getStableBuf());
        putIfSet(values, DBDetectInfoEntity.KEY_STABLE_KEEP_TIME, entity.getStableKeepTime());
        putIfSet(values, DBDetectInfoEntity.KEY_FAIL_COUNT_LONG, entity.getFailCountLong());
        putIfSet(values, DBDetectInfoEntity.KEY_FAIL_COUNT_SHORT, entity.getFailCountShort());
        putIfSet(values, DBDetectInfoEntity.KEY_FAIL_COUNT_STABLE, entity.getFailCountStable());
        putIfSet(values, DBDetectInfoEntity.KEY_IS_SHORT_STEP, entity.getIsShortStep());
        putIfSet(values, DBDetectInfoEntity.KEY_IS_STABLE, entity.getIsStable());
        putIfSet(values, DBDetectInfoEntity.KEY_CUR_HEART, entity.getCurHeart());
        putIfSet(values, DBDetectInfoEntity.KEY_LONG_STEP_FAILED_COUNT, entity.getLongStepFailedCount());
        putIfSet(values, DBDetectInfoEntity.KEY_SHORT_STEP_FAILED_COUNT, entity.getShortStepFailedCount());
        putIfSet(values, DBDetectInfoEntity.KEY_STABLE_FAILED_COUNT, entity.getStableFailedCount());
        putIfSet(values, DBDetectInfoEntity.KEY_EXPIRY_DATE, entity.getExpiryDate());
        putIfSet(values, DBDetectInfoEntity.KEY_RETRY_COUNT, entity.getRetryCount());
        putIfSet(values, DBDetectInfoEntity.KEY_RECORD_CREATE_TIME, entity.getCreateTime());
        putIfSet(values, DBDetectInfoEntity.KEY_UPDATE_TIME, entity.getUpdateTime());
        return values;
    }

    /**
     * Only String, Integer and Long values are written; null or any other type is skipped
     * silently.
     */
    private static void putIfSet(ContentValues values, String key, Object value) {
        if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        }
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. The expiry date
     * and both times are read as Long, the tag as String and the rest as Integer.
     */
    private static DBDetectInfoEntity toEntity(Cursor cursor) {
        DBDetectInfoEntity entity = new DBDetectInfoEntity();
        entity.setId(getInt(cursor, DBDetectInfoEntity.KEY_ID));
        entity.setNetworkTag(cursor.getString(cursor.getColumnIndex(DBDetectInfoEntity.KEY_NETWORK_TAG)));
        entity.setMinHeart(getInt(cursor, DBDetectInfoEntity.KEY_MIN_HEART));
        entity.setMaxHeart(getInt(cursor, DBDetectInfoEntity.KEY_MAX_HEART));
        entity.setHeartStep(getInt(cursor, DBDetectInfoEntity.KEY_HEART_STEP));
        entity.setSuccessStep(getInt(cursor, DBDetectInfoEntity.KEY_SUCCESS_STEP));
        entity.setStableBuf(getInt(cursor, DBDetectInfoEntity.KEY_STABLE_BUF));
        entity.setStableKeepTime(getInt(cursor, DBDetectInfoEntity.KEY_STABLE_KEEP_TIME));
        entity.setFailCountLong(getInt(cursor, DBDetectInfoEntity.KEY_FAIL_COUNT_LONG));
        entity.setFailCountShort(getInt(cursor, DBDetectInfoEntity.KEY_FAIL_COUNT_SHORT));
        entity.setFailCountStable(getInt(cursor, DBDetectInfoEntity.KEY_FAIL_COUNT_STABLE));
        entity.setIsShortStep(getInt(cursor, DBDetectInfoEntity.KEY_IS_SHORT_STEP));
        entity.setIsStable(getInt(cursor, DBDetectInfoEntity.KEY_IS_STABLE));
        entity.setCurHeart(getInt(cursor, DBDetectInfoEntity.KEY_CUR_HEART));
        entity.setLongStepFailedCount(getInt(cursor, DBDetectInfoEntity.KEY_LONG_STEP_FAILED_COUNT));
        entity.setShortStepFailedCount(getInt(cursor, DBDetectInfoEntity.KEY_SHORT_STEP_FAILED_COUNT));
        entity.setStableFailedCount(getInt(cursor, DBDetectInfoEntity.KEY_STABLE_FAILED_COUNT));
        entity.setExpiryDate(getLong(cursor, DBDetectInfoEntity.KEY_EXPIRY_DATE));
        entity.setRetryCount(getInt(cursor, DBDetectInfoEntity.KEY_RETRY_COUNT));
        entity.setCreateTime(getLong(cursor, DBDetectInfoEntity.KEY_RECORD_CREATE_TIME));
        entity.setUpdateTime(getLong(cursor, DBDetectInfoEntity.KEY_UPDATE_TIME));
        return entity;
    }

    private static Integer getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A NULL column gives null rather than 0, so the entity can tell an unset value from a
        // stored 0.
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private static Long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Same NULL handling as getInt, for the long time and expiry columns.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
