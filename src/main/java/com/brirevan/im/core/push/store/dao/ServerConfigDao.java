/*
 * Keeps server endpoint records in the "sever_config" SQLite table from DBHelper and converts rows
 * to and from DBServerConfigEntity. Batch writes run their loop inside one transaction, so only an
 * exception escaping the loop rolls the batch back; exceptions are logged and never rethrown to
 * callers. insertOrUpdateOne matches a row on domain, ip and port and either merges the new values
 * over it or inserts a new row, while update merges by _id. Merging goes through the two-argument
 * serverConvertToValues, which keeps stored values for null fields. Reads map each cursor row
 * through serverConvertToEntity and return an empty list or null when nothing matches.
 */
package com.brirevan.im.core.push.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.push.store.DBHelper;
import com.brirevan.im.core.push.store.entity.DBServerConfigEntity;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerConfigDao {

    private static final String TAG = LogTag.tag("ServerConfigDao");

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static ServerConfigDao instance;

    private DBHelper dbHelper;

    private ServerConfigDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Only the first call's context reaches DBHelper; later calls return the existing instance and
     * ignore their argument.
     */
    public static ServerConfigDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerConfigDao.class) {
                instance = new ServerConfigDao(context);
            }
        }
        return instance;
    }

    /**
     * A row that SQLite rejects makes the private insert return -1 and log it, but the loop goes
     * on and the batch still commits. A null list throws inside the try, is logged, and the
     * transaction ends without commit.
     */
    public void insert(List<DBServerConfigEntity> entitys) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DBServerConfigEntity entity : entitys) {
                insert(entity, db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes every field of the entity, including _id when it is set, so a caller-chosen id
     * becomes the primary key. Returns the new row id, or -1 when the insert fails.
     */
    private long insert(DBServerConfigEntity entity, SQLiteDatabase db) {
        long id = db.insert("sever_config", null, serverConvertToValues(entity));
        if (id == -1) {
            LogUtil.e(TAG, "insert error, entity: " + entity);
        }
        return id;
    }

    /**
     * Runs without an explicit transaction, unlike the list overload, so each call commits on its
     * own.
     */
    public long insert(DBServerConfigEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return insert(entity, db);
    }

    /**
     * Empties the whole table in one statement, outside any transaction.
     */
    public void deleteAll() {
        dbHelper.getWritableDatabase().delete("sever_config", null, null);
    }

    /**
     * only use for http dns to delete
     *
     * @param id the need delete server config id
     */
    public void deleteById(int id) {
        LogUtil.d(TAG, "http dns deleteById " + id);
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        dataBase.delete("sever_config", "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row whose domain equals the argument, whatever its ip, port or type.
     */
    public void deleteByDomain(String domain) {
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        dataBase.delete("sever_config", "domain=?", new String[]{domain});
    }

    /**
     * @param entity 需要更新的实体类
     */
    public void update(DBServerConfigEntity entity) {
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        dataBase.beginTransaction();
        Cursor cursor = null;
        DBServerConfigEntity oldEntity = null;
        try {

            cursor = dataBase.query("sever_config", null, "_id=?",
                    new String[]{String.valueOf(entity.getId())}, null, null,
                    null);

            if (cursor == null) {
                LogUtil.e(TAG, "cursor is null ,the config we update is not exist !!!");
                return;
            }

            if (cursor.moveToFirst()) {
                oldEntity = serverConvertToEntity(cursor);
            }

            if (null == oldEntity) {
                LogUtil.e(TAG, "old server config is null ,the config we update is not exist !!!");
                return;
            }

            // Null fields of the entity keep their stored values, and a stored type of 2 is kept
            // whatever type the entity carries.
            dataBase.update("sever_config",
                    serverConvertToValues(entity, oldEntity),
                    "_id=?", new String[]{String.valueOf(entity.getId())});
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            // The transaction is ended before the cursor is closed, and both happen on every path,
            // early returns included.
            dataBase.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteAndInsertAll(List<DBServerConfigEntity> entitys) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("sever_config", null, null);
            for (DBServerConfigEntity entity : entitys) {
                insertOrUpdateOne(entity, db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each entity is matched and merged or inserted on its own. Failures inside insertOrUpdateOne
     * are caught there, so one bad entity does not stop the rest of the batch.
     */
    public void insertOrUpdate(List<DBServerConfigEntity> entitys) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DBServerConfigEntity entity : entitys) {
                insertOrUpdateOne(entity, db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Wraps a single insertOrUpdateOne in a transaction, so the lookup and the write commit
     * together.
     */
    public void insertOrUpdate(DBServerConfigEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            insertOrUpdateOne(entity, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Finds an existing row by domain, ip and port. If one exists, it merges the entity over that
     * row; otherwise it inserts the entity as a new row. Exceptions are caught here, so callers in
     * a transaction still reach setTransactionSuccessful.
     */
    private void insertOrUpdateOne(DBServerConfigEntity entity, SQLiteDatabase db) {
        if (entity == null) {
            LogUtil.e(TAG, " entity input is null !!! ");
            return;
        }
        if (db == null) {
            LogUtil.e(TAG, " db input is null !!! ");
            return;
        }

        Cursor cursor = null;
        try {

            DBServerConfigEntity oldEntity = null;
            ContentValues values = null;
            // Android bind arguments cannot be null, so a null ip is replaced with an empty
            // string. The entity itself is changed, so an insert also stores the empty string.
            if (entity.getIp() == null) {
                LogUtil.w(TAG, "ip is null.");
                entity.setIp("");
            }
            cursor = db.query("sever_config", null, "domain=? and ip=? and port=?",
                    new String[]{entity.getDomain(), entity.getIp(), String.valueOf(entity
                            .getPort())}, null, null, null);

            if (cursor == null) {
                LogUtil.e(TAG, "cursor is null ,the table sever_config");
                return;
            }

            int count = cursor.getCount();

            // When several rows share the triple, only the first one returned is updated.
            if (count > 0) {
                if (cursor.moveToFirst()) {
                    oldEntity = serverConvertToEntity(cursor);
                }

                // The merged values are built before the null check. If oldEntity is null they are
                // simply discarded by the return below.
                values = serverConvertToValues(entity, oldEntity);

                if (oldEntity == null) {
                    LogUtil.e(TAG, "oldEntity should not be null this time.");
                    return;
                }
                // The update targets the stored row's _id. If the new entity carries an id, the
                // merged values include it, so the row's _id is set to that id.
                db.update("sever_config", values, "_id=?",
                        new String[]{String.valueOf(oldEntity.getId())});
                LogUtil.i(TAG, "this serverConfig is exist in db and should be cover,so " +
                        "update entity by id. oldEntity : " + oldEntity);
            } else {
                insert(entity, db);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every row in the order SQLite yields them. The list is empty when the table is empty
     * or the query fails.
     */
    public List<DBServerConfigEntity> selectAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DBServerConfigEntity> entitys = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.query("sever_config", null, null, null, null, null, null);
            // moveToFirst is false on an empty result, which skips the loop and leaves the list
            // empty.
            if (cursor.moveToFirst()) {
                do {
                    DBServerConfigEntity entity = serverConvertToEntity(cursor);
                    entitys.add(entity);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entitys;
    }

    /**
     * 查询同类型的服务器地址
     *
     * @param type 服务地址类型
     */
    public List<DBServerConfigEntity> selectAllByType(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DBServerConfigEntity> entitys = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.query("sever_config", null, "type=?",
                    new String[]{String.valueOf(type)}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    DBServerConfigEntity entity = serverConvertToEntity(cursor);
                    entitys.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entitys;
    }

    /**
     * Returns all rows for the domain across every ip, port and type.
     */
    public List<DBServerConfigEntity> select(String domain) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DBServerConfigEntity> entitys = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.query("sever_config", null, "domain=?",
                    new String[]{domain}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    DBServerConfigEntity entity = serverConvertToEntity(cursor);
                    entitys.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // errors are ignored silently; whatever was read so far is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entitys;
    }

    /**
     * @param id 需要查找的配置id
     */
    public DBServerConfigEntity select(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        DBServerConfigEntity entity = null;

        try {
            cursor = db.query("sever_config", null, "_id=?",
                    new String[]{String.valueOf(id)}, null, null, null);
            if (cursor.moveToFirst()) {
                entity = serverConvertToEntity(cursor);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entity;
    }

    /**
     * With no ORDER BY, SQLite does not define which row comes first when several rows share the
     * domain and port, yet only that row is returned. Returns null when no row matches.
     */
    public DBServerConfigEntity select(String domain, int port) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        DBServerConfigEntity entity = null;

        try {
            cursor = db.query("sever_config", null, "domain=? and port=?",
                    new String[]{domain, String.valueOf(port)}, null, null, null);
            if (cursor.moveToFirst()) {
                entity = serverConvertToEntity(cursor);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entity;
    }

    private ContentValues serverConvertToValues(DBServerConfigEntity newEntity,
                                                DBServerConfigEntity oldEntity) {
        if (newEntity == null) {
            LogUtil.e(TAG, "The newEntity input is null ,so return null.");
            return null;
        }
        // Without a stored row to fall back on, null fields of newEntity are written as SQL NULL.
        if (oldEntity == null) {
            LogUtil.w(TAG, "The oldEntity input is null ,so return all newEntity values.");
            return serverConvertToValues(newEntity);
        }

        ContentValues values = new ContentValues();
        if (newEntity.getId() != null) {
            values.put("_id", newEntity.getId());
        }
        if (newEntity.getDomain() != null) {
            values.put("domain", newEntity.getDomain());
        } else {
            values.put("domain", oldEntity.getDomain());
        }

        if (newEntity.getIp() != null) {
            values.put("ip", newEntity.getIp());
        } else {
            values.put("ip", oldEntity.getIp());
        }

        if (newEntity.getPort() != null) {
            values.put("port", newEntity.getPort());
        } else {
            values.put("port", oldEntity.getPort());
        }

        // type 2 is http dns, which keeps its type
        if (oldEntity.getType().intValue() == 2) {
            // The warning is logged whenever the stored type is 2, even when the new type is null
            // or also 2.
            LogUtil.w(TAG, "http dns can not be update to other type: " + newEntity.getType());
        }

        // The new type is used only when it is non-null and the stored type is not 2; otherwise
        // the stored type is kept.
        if (newEntity.getType() != null && oldEntity.getType().intValue() != 2) {
            values.put("type", newEntity.getType());
        } else {
            values.put("type", oldEntity.getType());
        }

        if (newEntity.getLastStatus() != null) {
            values.put("last_status", newEntity.getLastStatus());
        } else {
            values.put("last_status", oldEntity.getLastStatus());
        }

        if (newEntity.getConnectSuccessCount() != null) {
            values.put("connect_success_count", newEntity.getConnectSuccessCount());
        } else {
            values.put("connect_success_count", oldEntity.getConnectSuccessCount());
        }

        if (newEntity.getConnectFailedCount() != null) {
            values.put("connect_failed_count", newEntity.getConnectFailedCount());
        } else {
            values.put("connect_failed_count", oldEntity.getConnectFailedCount());
        }

        if (newEntity.getLastConnTime() != null) {
            values.put("last_connect_time", newEntity.getLastConnTime());
        } else {
            values.put("last_connect_time", oldEntity.getLastConnTime());
        }

        //the create time never changed
        values.put("create_time", oldEntity.getCreateTime());

        if (newEntity.getUpdateTime() != null) {
            values.put("update_time", newEntity.getUpdateTime());
        } else {
            values.put("update_time", oldEntity.getUpdateTime());
        }

        return values;
    }

    /**
     * Every column except _id is put even when its value is null, so an insert writes NULL for
     * that column explicitly. Column defaults are not applied.
     */
    private ContentValues serverConvertToValues(DBServerConfigEntity entity) {
        if (entity == null) {
            LogUtil.e(TAG, "The entity input is null ,so return null !!!");
            return null;
        }
        ContentValues values = new ContentValues();
        if (entity.getId() != null) {
            values.put("_id", entity.getId());
        }
        values.put("domain", entity.getDomain());

        values.put("ip", entity.getIp());

        values.put("port", entity.getPort());

        values.put("type", entity.getType());

        values.put("last_status", entity.getLastStatus());

        values.put("connect_success_count", entity.getConnectSuccessCount());

        values.put("connect_failed_count", entity.getConnectFailedCount());

        values.put("last_connect_time", entity.getLastConnTime());

        values.put("create_time", entity.getCreateTime());

        values.put("update_time", entity.getUpdateTime());

        return values;
    }

    /**
     * Reads the row the cursor is already on; callers must position it first. getInt and getLong
     * return 0 for a NULL column, so every numeric field comes back non-null and a stored NULL
     * reads as 0, while domain and ip can still be null. A missing column makes getColumnIndex
     * return -1, and the getter then throws into the caller's catch.
     */
    private DBServerConfigEntity serverConvertToEntity(Cursor cursor) {
        if (cursor == null) {
            LogUtil.e(TAG, "The cursor input is null ,so return null !!!");
            return null;
        }
        Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
        String domain = cursor.getString(cursor.getColumnIndex("domain"));
        String ip = cursor.getString(cursor.getColumnIndex("ip"));
        Integer port = cursor.getInt(cursor.getColumnIndex("port"));
        Integer type = cursor.getInt(cursor.getColumnIndex("type"));
        Integer lastStatus = cursor.getInt(cursor.getColumnIndex("last_status"));
        Integer connectSuccessCount = cursor.getInt(cursor
                .getColumnIndex("connect_success_count"));
        Integer connectFailedCount = cursor.getInt(cursor
                .getColumnIndex("connect_failed_count"));
        Long lastConnTime = cursor.getLong(cursor.getColumnIndex("last_connect_time"));
        Long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        Long updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));

        DBServerConfigEntity entity = new DBServerConfigEntity();
        entity.setId(id);
        entity.setDomain(domain);
        entity.setIp(ip);
        entity.setPort(port);
        entity.setType(type);
        entity.setLastStatus(lastStatus);
        entity.setConnectSuccessCount(connectSuccessCount);
        entity.setConnectFailedCount(connectFailedCount);
        entity.setLastConnTime(lastConnTime);
        entity.setCreateTime(createTime);
        entity.setUpdateTime(updateTime);

        return entity;
    }
}
