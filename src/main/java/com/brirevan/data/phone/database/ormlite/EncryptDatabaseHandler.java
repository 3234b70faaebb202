/*
 * Creates, clears and migrates the table of one ORMLite entity class. onUpgrade and onDowngrade
 * ignore the version numbers and both call migrate, which compares the column names SQLite reports
 * for the table with the entity's columns and rebuilds the table only when the two sets differ.
 * All work goes through the ConnectionSource.
 */
package com.brirevan.data.phone.database.ormlite;

import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import net.sqlcipher.database.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 一张ormlite表的建表、升降级与清空。
 * <p/>
 * 升降级时表结构（列）与实体类不同则迁移：旧表改名，按实体类建新表，拷贝两边都有的列，删除旧表。
 */
public class EncryptDatabaseHandler<T> {

    private static final String TAG = "EncryptDatabaseHandler";

    private final Class<T> tableClass;
    /**
     * Resolved once from the entity class; every raw SQL statement below quotes it in backticks.
     */
    private final String tableName;

    public EncryptDatabaseHandler(Class<T> tableClass) {
        this.tableClass = tableClass;
        this.tableName = EncryptDatabaseUtil.extractTableName(tableClass);
    }

    public String getTableName() {
        return tableName;
    }

    public void create(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, tableClass);
    }

    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        migrate(connectionSource);
    }

    public void onDowngrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        migrate(connectionSource);
    }

    public void clear(ConnectionSource connectionSource) throws SQLException {
        TableUtils.clearTable(connectionSource, tableClass);
    }

    private void migrate(ConnectionSource connectionSource) throws SQLException {
        Dao<T, ?> dao = DaoManager.createDao(connectionSource, tableClass);
        // A table new in this version has nothing to migrate and is just created.
        if (!dao.isTableExists()) {
            TableUtils.createTableIfNotExists(connectionSource, tableClass);
            return;
        }
        Set<String> oldColumns = queryColumns(dao, tableName);
        Set<String> newColumns = new LinkedHashSet<>();
        for (com.j256.ormlite.field.FieldType fieldType : ((com.j256.ormlite.dao.BaseDaoImpl<T, ?>) dao).getTableInfo().getFieldTypes()) {
            // Foreign collections have no column of their own, so they are left out of the
            // comparison.
            if (!fieldType.isForeignCollection()) {
                newColumns.add(fieldType.getColumnName());
            }
        }
        // Set equality ignores column order and types, so a reordered or retyped column alone does
        // not trigger a rebuild.
        if (oldColumns.equals(newColumns)) {
            return;
        }
        LogUtil.i(TAG, "migrate table " + tableName + " columns " + oldColumns + " -> " + newColumns);
        String tempTable = tableName + "_temp";
        // 旧表的索引随改名留在旧表上，先删掉，新表才能建同名索引
        for (String index : queryIndexes(dao, tableName)) {
            dao.executeRaw("DROP INDEX IF EXISTS `" + index + "`");
        }
        // Removes a temp table left by an earlier interrupted migration, which would otherwise
        // make the rename fail.
        dao.executeRaw("DROP TABLE IF EXISTS `" + tempTable + "`");
        dao.executeRaw("ALTER TABLE `" + tableName + "` RENAME TO `" + tempTable + "`");
        // createTable rather than createTableIfNotExists: the original name is free after the
        // rename, and the entity's indexes are created here.
        TableUtils.createTable(connectionSource, tableClass);
        List<String> common = new ArrayList<>();
        for (String column : newColumns) {
            // Only columns in both schemas are copied: old {id,name,age} and new {id,name,email}
            // copy id and name, email takes its default and age's data is lost.
            if (oldColumns.contains(column)) {
                common.add("`" + column + "`");
            }
        }
        // With no common column the new table stays empty and all old rows go with the temp table.
        if (!common.isEmpty()) {
            String columns = android.text.TextUtils.join(",", common);
            dao.executeRaw("INSERT INTO `" + tableName + "` (" + columns + ") SELECT " + columns + " FROM `" + tempTable + "`");
        }
        dao.executeRaw("DROP TABLE `" + tempTable + "`");
    }

    private static Set<String> queryColumns(Dao<?, ?> dao, String table) throws SQLException {
        Set<String> columns = new LinkedHashSet<>();
        GenericRawResults<String[]> results = dao.queryRaw("PRAGMA table_info(`" + table + "`)");
        try {
            String[] names = results.getColumnNames();
            int nameIndex = indexOf(names, "name");
            for (String[] row : results) {
                columns.add(row[nameIndex]);
            }
        } finally {
            closeQuietly(results);
        }
        return columns;
    }

    private static List<String> queryIndexes(Dao<?, ?> dao, String table) throws SQLException {
        List<String> indexes = new ArrayList<>();
        GenericRawResults<String[]> results = dao.queryRaw(
                "SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ? AND sql IS NOT NULL", table);
        try {
            for (String[] row : results) {
                indexes.add(row[0]);
            }
        } finally {
            closeQuietly(results);
        }
        return indexes;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (name.equalsIgnoreCase(names[i])) {
                return i;
            }
        }
        return 1;
    }

    private static void closeQuietly(GenericRawResults<?> results) {
        try {
            // A close failure is logged, not thrown, so it cannot replace the query's own
            // exception or discard its result.
            results.close();
        } catch (Exception e) {
            LogUtil.w(TAG, "close raw results", e);
        }
    }
}
