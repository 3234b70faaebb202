/*
 * Wraps the ORMLite Dao of one entity class, taken from the database registered under a name in
 * SqlDatabaseManager, and adds column-equals queries, partial updates and change notification.
 * Each public method first calls judgeMainThread, then runs the ORMLite call and turns an
 * SQLException into a log entry plus a false, null or 0 result. Every successful write goes
 * through notifyChanged, which publishes the table name and written data to DaoCacheObserver and
 * then DaoObserver on the calling thread. Map-based overloads share whereAllEq, which joins all
 * pairs with AND.
 */
package com.brirevan.data.phone.database.dao;

import android.os.Looper;

import com.brirevan.data.phone.database.ormlite.CommonDatabase;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.database.ormlite.cache.DaoCacheObserver;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 一张表的常用增删改查。表所在的数据库须已注册到SqlDatabaseManager（BaseSqlDatabaseHelper.createDatabase）。
 * <p/>
 * 写操作成功后通知DaoCacheObserver（缓存失效）和DaoObserver（DaoListener）；
 * 写操作返回是否成功，查询失败返回null。
 */
public class OrmLiteDao<T> {

    private static final String TAG = "OrmLiteDao";

    /**
     * Static and volatile: one switch for every OrmLiteDao instance, set from any thread and seen
     * by the next call on all of them.
     */
    private static volatile boolean sIsOpenJudgeDaoOperationInMainThread;

    protected Dao<T, Integer> ormLiteDao;

    /**
     * Passed to TableUtils.clearTable, which takes the entity class rather than the Dao.
     */
    private final Class<T> clazz;

    /**
     * Used only in log messages and as the table key sent with change notifications.
     */
    private final String tableName;

    @SuppressWarnings("unchecked")
    public OrmLiteDao(Class<T> clazz, String databaseName) {
        this.clazz = clazz;
        // Derived through EncryptDatabaseUtil, the same helper EncryptDatabaseHandler uses, so
        // notifications and migrations name the table alike.
        this.tableName = EncryptDatabaseUtil.extractTableName(clazz);
        CommonDatabase database = SqlDatabaseManager.getInstance().getDatabase(databaseName);
        ormLiteDao = database.getDao(clazz);
    }

    /**
     * 打开后，在主线程做数据库操作时输出警告日志
     */
    public static void setIsOpenJudgeDaoOperationInMainThread(boolean isOpen) {
        sIsOpenJudgeDaoOperationInMainThread = isOpen;
    }

    public Dao<T, Integer> getDao() {
        return ormLiteDao;
    }

    public boolean insert(T t) {
        return insert(t, null);
    }

    /**
     * @param extra 随通知交给DaoListener的说明（如动作名）
     */
    public boolean insert(T t, String extra) {
        judgeMainThread();
        try {
            // create returns the number of rows inserted; 0 means nothing was written, so no
            // notification is sent and false is returned.
            if (ormLiteDao.create(t) > 0) {
                // Notification runs on this thread before returning, so PostThread listeners
                // finish before insert returns.
                notifyChanged(DaoOperation.INSERT, t, extra);
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "insert " + tableName + " fail", e);
        }
        return false;
    }

    /**
     * 在一个事务中插入全部数据，有一条失败则全部回滚
     */
    public boolean insertForBatch(final List<T> list) {
        if (list == null) {
            return false;
        }
        judgeMainThread();
        try {
            // Throwing inside the task aborts the batch; the catch below takes both SQLException
            // and the Exception callBatchTasks may throw.
            ormLiteDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        if (ormLiteDao.create(t) <= 0) {
                            throw new SQLException("insert " + tableName + " fail: " + t);
                        }
                    }
                    return null;
                }
            });
            // One notification carries the whole list; an empty list writes nothing but still
            // notifies and returns true.
            notifyChanged(DaoOperation.INSERT_BATCH, list, null);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "insertForBatch " + tableName + " fail", e);
            return false;
        }
    }

    public boolean update(T t) {
        return update(t, null);
    }

    /**
     * 按id更新
     *
     * @param extra 随通知交给DaoListener的说明（如动作名）
     */
    public boolean update(T t, String extra) {
        judgeMainThread();
        try {
            // ORMLite updates by the id field of t; a missing row gives 0 and false without an
            // exception.
            if (ormLiteDao.update(t) > 0) {
                notifyChanged(DaoOperation.UPDATE, t, extra);
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "update " + tableName + " fail", e);
        }
        return false;
    }

    /**
     * 用t的非空列（id列除外）更新columnName等于value的行
     */
    public boolean updateBy(T t, String columnName, Object value) {
        judgeMainThread();
        try {
            // buildUpdate throws when t has no non-null column, which lands in the catch and
            // returns false.
            UpdateBuilder<T, Integer> builder = buildUpdate(t);
            builder.where().eq(columnName, value);
            if (builder.update() > 0) {
                // Listeners receive t, not the rows that matched, so they cannot tell how many
                // rows changed.
                notifyChanged(DaoOperation.UPDATE, t, null);
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "updateBy " + tableName + " fail", e);
        }
        return false;
    }

    /**
     * 用t的非空列（id列除外）更新满足全部 列=值 条件的行
     */
    public boolean updateBy(T t, Map<String, Object> columnValues) {
        judgeMainThread();
        try {
            UpdateBuilder<T, Integer> builder = buildUpdate(t);
            // columnValues must not be null: whereAllEq reads its entries, and the
            // NullPointerException is not caught here.
            whereAllEq(builder.where(), columnValues);
            if (builder.update() > 0) {
                notifyChanged(DaoOperation.UPDATE, t, null);
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "updateBy " + tableName + " fail", e);
        }
        return false;
    }

    public boolean deleteById(Integer id) {
        judgeMainThread();
        try {
            if (ormLiteDao.deleteById(id) > 0) {
                // The notification payload is the id, not the deleted object.
                notifyChanged(DaoOperation.DELETE, id, null);
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteById " + tableName + " fail", e);
        }
        return false;
    }

    /**
     * 删除columnName等于value的行；没有出错即成功（包括没有匹配的行）
     */
    public boolean deleteByColumnName(String columnName, Object value) {
        judgeMainThread();
        try {
            DeleteBuilder<T, Integer> builder = ormLiteDao.deleteBuilder();
            builder.where().eq(columnName, value);
            // The deleted count is ignored, so a delete matching no rows still notifies and
            // returns true.
            builder.delete();
            notifyChanged(DaoOperation.DELETE, value, null);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteByColumnName " + tableName + " fail", e);
            return false;
        }
    }

    /**
     * 删除满足全部 列=值 条件的行；没有出错即成功（包括没有匹配的行）
     */
    public boolean deleteByColumnName(Map<String, Object> columnValues) {
        judgeMainThread();
        try {
            DeleteBuilder<T, Integer> builder = ormLiteDao.deleteBuilder();
            whereAllEq(builder.where(), columnValues);
            builder.delete();
            // The payload here is the condition map itself.
            notifyChanged(DaoOperation.DELETE, columnValues, null);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteByColumnName " + tableName + " fail", e);
            return false;
        }
    }

    /**
     * 按id删除列表中的数据
     */
    public boolean deleteForBatch(List<T> list) {
        if (list == null) {
            return false;
        }
        judgeMainThread();
        try {
            // The deleted count is ignored, so objects no longer in the table still count as
            // success.
            ormLiteDao.delete(list);
            notifyChanged(DaoOperation.DELETE_BATCH, list, null);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteForBatch " + tableName + " fail", e);
            return false;
        }
    }

    public List<T> queryForAll() {
        judgeMainThread();
        try {
            // Errors return null, which callers must tell apart from an empty list.
            return ormLiteDao.queryForAll();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForAll " + tableName + " fail", e);
            return null;
        }
    }

    public List<T> queryByColumnName(String columnName, Object value) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder();
            builder.where().eq(columnName, value);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryByColumnName " + tableName + " fail", e);
            return null;
        }
    }

    public List<T> queryByColumnName(Map<String, Object> columnValues) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder();
            whereAllEq(builder.where(), columnValues);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryByColumnName " + tableName + " fail", e);
            return null;
        }
    }

    public T queryForFirst(String columnName, Object value) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder();
            builder.where().eq(columnName, value);
            // Returns null both when nothing matches and on error.
            return builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirst " + tableName + " fail", e);
            return null;
        }
    }

    public T queryForFirst(Map<String, Object> columnValues) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder();
            whereAllEq(builder.where(), columnValues);
            return builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirst " + tableName + " fail", e);
            return null;
        }
    }

    public T queryForFirstByOrder(String columnName, Object value, String orderColumn, boolean ascending) {
        judgeMainThread();
        try {
            // orderBy is set before the where clause; the builder still places ORDER BY after
            // WHERE in the SQL.
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder().orderBy(orderColumn, ascending);
            builder.where().eq(columnName, value);
            return builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirstByOrder " + tableName + " fail", e);
            return null;
        }
    }

    public T queryForFirstByOrder(Map<String, Object> columnValues, String orderColumn, boolean ascending) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder().orderBy(orderColumn, ascending);
            whereAllEq(builder.where(), columnValues);
            return builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForFirstByOrder " + tableName + " fail", e);
            return null;
        }
    }

    public List<T> queryByOrder(String orderColumn, String columnName, Object value, boolean ascending) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder().orderBy(orderColumn, ascending);
            builder.where().eq(columnName, value);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryByOrder " + tableName + " fail", e);
            return null;
        }
    }

    public List<T> queryByOrder(Map<String, Object> columnValues, String orderColumn, boolean ascending) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder().orderBy(orderColumn, ascending);
            whereAllEq(builder.where(), columnValues);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryByOrder " + tableName + " fail", e);
            return null;
        }
    }

    /**
     * 分页查询：按orderColumn排序后跳过offset条，最多取limit条
     */
    public List<T> queryForPagesByOrder(String columnName, Object value, String orderColumn, boolean ascending, long offset, long limit) {
        judgeMainThread();
        try {
            // Offset 20 with limit 10 returns the 21st to 30th matching rows in orderColumn order.
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder().orderBy(orderColumn, ascending)
                    .offset(offset).limit(limit);
            builder.where().eq(columnName, value);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForPagesByOrder " + tableName + " fail", e);
            return null;
        }
    }

    public List<T> queryForPagesByOrder(Map<String, Object> columnValues, String orderColumn, boolean ascending, long offset, long limit) {
        judgeMainThread();
        try {
            QueryBuilder<T, Integer> builder = ormLiteDao.queryBuilder().orderBy(orderColumn, ascending)
                    .offset(offset).limit(limit);
            whereAllEq(builder.where(), columnValues);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForPagesByOrder " + tableName + " fail", e);
            return null;
        }
    }

    /**
     * 表的行数，出错时为0
     */
    public long getCount() {
        judgeMainThread();
        try {
            return ormLiteDao.countOf();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCount " + tableName + " fail", e);
            // 0 also means an empty table, so errors and empty tables look alike to callers.
            return 0;
        }
    }

    /**
     * 清空整张表
     */
    public boolean clearTableData() {
        judgeMainThread();
        try {
            // Clearing goes through the connection source rather than the Dao, then notifies with
            // null data, so listeners must accept a null payload.
            TableUtils.clearTable(ormLiteDao.getConnectionSource(), clazz);
            notifyChanged(DaoOperation.DELETE_BATCH, null, null);
            return true;
        } catch (SQLException e) {
            LogUtil.e(TAG, "clearTableData " + tableName + " fail", e);
            return false;
        }
    }

    private UpdateBuilder<T, Integer> buildUpdate(T t) throws SQLException {
        UpdateBuilder<T, Integer> builder = ormLiteDao.updateBuilder();
        boolean hasColumn = false;
        // The cast to BaseDaoImpl reaches the table's field list; id, generated-id and
        // foreign-collection fields are never written by an update.
        for (FieldType fieldType : ((BaseDaoImpl<T, Integer>) ormLiteDao).getTableInfo().getFieldTypes()) {
            if (fieldType.isId() || fieldType.isGeneratedId() || fieldType.isForeignCollection()) {
                continue;
            }
            // a bean from the server holds only what it sent: the row keeps the columns it leaves empty
            Object value = fieldType.extractJavaFieldValue(t);
            // Primitive fields are boxed and never null, so they are always written: an int left
            // at 0 overwrites the column with 0. No column can be set to null this way.
            if (value != null) {
                builder.updateColumnValue(fieldType.getColumnName(), value);
                hasColumn = true;
            }
        }
        // An object whose updatable fields are all null yields no column; throwing turns that into
        // the false result of updateBy.
        if (!hasColumn) {
            throw new SQLException("no column to update in " + tableName);
        }
        return builder;
    }

    private static <T> void whereAllEq(Where<T, Integer> where, Map<String, Object> columnValues) throws SQLException {
        int count = 0;
        for (Map.Entry<String, Object> entry : columnValues.entrySet()) {
            where.eq(entry.getKey(), entry.getValue());
            count++;
        }
        // For {a=1, b=2} the clauses are eq(a,1), eq(b,2), then and(2), giving a = 1 AND b = 2; a
        // single pair needs no and, and map order only changes clause order.
        if (count > 1) {
            where.and(count);
        }
    }

    private void notifyChanged(int operation, Object data, String extra) {
        // Both observers get the same table name and data; operation and extra reach only
        // DaoObserver listeners.
        DaoCacheObserver.publish(tableName, data);
        DaoObserver.publish(tableName, operation, extra, data);
    }

    private void judgeMainThread() {
        if (sIsOpenJudgeDaoOperationInMainThread && Looper.myLooper() == Looper.getMainLooper()) {
            // Only logs: the new Throwable supplies the caller's stack trace, and the operation
            // still runs on the main thread.
            LogUtil.w(TAG, "database operation on main thread, table: " + tableName, new Throwable());
        }
    }
}
