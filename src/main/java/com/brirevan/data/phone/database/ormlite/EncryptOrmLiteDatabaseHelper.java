/*
 * Opens a SQLCipher-encrypted database through ORMLite and runs each schema step through a list of
 * per-table handlers. Tables are registered by entity class, and create, upgrade, downgrade and
 * clearing all walk that list in registration order, calling the matching handler method. DAOs are
 * fetched from the ORMLite base helper once per entity simple name and kept in a concurrent map
 * until close empties it. Creation and upgrade failures are rethrown so opening fails, while
 * downgrade and clearing failures are only logged.
 */
package com.brirevan.data.phone.database.ormlite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.sqlcipher.android.AndroidDatabaseConnection;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库基类，主要处理数据库基本操作
 */
public class EncryptOrmLiteDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Handlers in registration order, created on the first registerTable call; holds at most one
     * handler per table name.
     */
    List<EncryptDatabaseHandler> tableHandlers;
    /**
     * Kept so the manual upgrade can replay the step from the previous version to this one.
     */
    private int databaseVersion;
    /**
     * DAO cache keyed by entity simple name; it is concurrent so getDao can be called from several
     * threads.
     */
    private Map<String, Dao> daoMap;

    EncryptOrmLiteDatabaseHelper(Context context, String databaseName, String password, SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion) {
        super(context, databaseName, password, cursorFactory, databaseVersion);
        this.databaseVersion = databaseVersion;
        daoMap = new ConcurrentHashMap<>();
    }

    /**
     * 注册ormLite需要处理的表
     */
    public <T> void registerTable(Class<T> tableClass) {
        if (tableHandlers == null) {
            tableHandlers = new ArrayList<>();
        }
        EncryptDatabaseHandler<T> handler = new EncryptDatabaseHandler<>(tableClass);
        // A second registration of the same table is dropped, so registering a class twice still
        // gives one create and one upgrade for that table.
        if (isValid(handler, tableHandlers)) {
            tableHandlers.add(handler);
        }
    }

    /**
     * Rejects null input and any handler whose table name is already in the list; the match is by
     * name, so two classes that map to the same table count as duplicates.
     */
    private boolean isValid(EncryptDatabaseHandler handler, List<EncryptDatabaseHandler> tableHandlers) {
        if (tableHandlers == null || handler == null)
            return false;

        String tableName = handler.getTableName();
        for (EncryptDatabaseHandler handlerTemp : tableHandlers) {
            if (tableName.equals(handlerTemp.getTableName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新所有ormLite的表
     */
    private void upgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.i("数据库升级了 oldVersion = " + oldVersion + " newVersion = " + newVersion);
        try {
            // One exception stops the loop and is logged and rethrown, so the version is not
            // recorded as upgraded and the migration runs again on the next open.
            for (EncryptDatabaseHandler handler : tableHandlers) {
                handler.onUpgrade(database, connectionSource, oldVersion, newVersion);
            }
        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
            throw e;
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
            // Checked ORMLite errors are wrapped unchecked because onUpgrade declares no checked
            // exceptions, and they must leave it for the open to fail.
            throw new IllegalStateException("Could not upgrade tables", e);
        }
    }

    /**
     * 数据库版本降级
     *
     * @param database
     * @param connectionSource
     * @param oldVersion
     * @param newVersion
     */
    private void downgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.i("数据库降级了 oldVersion = " + oldVersion + " newVersion = " + newVersion);
        try {
            for (EncryptDatabaseHandler handler : tableHandlers) {
                handler.onDowngrade(database, connectionSource, oldVersion, newVersion);
            }
        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 清除所有表的数据
     */
    public void clearAllData() {
        try {
            // Clears each registered table through the helper's connection source; the first
            // failure stops the loop, so later tables keep their rows, and it is only logged.
            for (EncryptDatabaseHandler handler : tableHandlers) {
                handler.clear(connectionSource);
            }
        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 删除特定的表数据
     *
     * @param filterTableClasses 需要删除数据的表
     */
    public <T> void clearDataByTable(List<Class<T>> filterTableClasses) {
        // Classes are turned into table names and matched against each handler's table name; a
        // name with no registered handler clears nothing.
        List<String> tableNames = new ArrayList<>();
        for (Class<T> clazz : filterTableClasses) {
            tableNames.add(EncryptDatabaseUtil.extractTableName(clazz));
        }
        try {
            for (EncryptDatabaseHandler handler : tableHandlers) {
                if (tableNames.contains(handler.getTableName())) {
                    handler.clear(connectionSource);
                }
            }
        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 清除除了basicDomain/appConfig其他的数据
     */
    public void clearDataWithoutDomain() {
        try {
            for (EncryptDatabaseHandler handler : tableHandlers) {
                String tableName = handler.getTableName();
                // domain_entity and app_config keep their rows; with handlers for user,
                // domain_entity and message, only user and message are emptied.
                if(!"domain_entity".equals(tableName) && !"app_config".equals(tableName)) {
                    handler.clear(connectionSource);
                }
            }
        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 创建所有表
     */
    private void createTables(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            for (EncryptDatabaseHandler handler : tableHandlers) {
                handler.create(sqliteDatabase, connectionSource);
            }
        } catch (net.sqlcipher.SQLException e) {
            LogUtil.e(e);
            throw e;
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
            // Wrapped unchecked because onCreate declares no checked exceptions; either way the
            // exception leaves onCreate, so table creation fails loudly.
            throw new IllegalStateException("Could not create tables", e);
        }
    }

    /**
     * 重写OrmLiteSqliteOpenHelper方法
     * 创建所有表格
     *
     * @param sqLiteDatabase
     * @param connectionSource
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        createTables(sqLiteDatabase, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Runs every handler's onUpgrade with the versions given; an exception propagates out of
        // this method.
        upgrade(sqLiteDatabase, connectionSource, oldVersion, newVersion);
    }

    /**
     * Overrides the framework call to allow us to call the overridden {@link #onDowngrade(SQLiteDatabase, ConnectionSource, int, int)} method.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ConnectionSource connectionSource = getConnectionSource();

        // Have to do the following to make sure that the connectionSource ends up getting closed when the backing
        // database does, but the onDowngrade method still has the connectionSource not closed so it can save things away.
        DatabaseConnection conn = connectionSource.getSpecialConnection();
        // Records whether this call installed the special connection, so only a connection saved
        // here is cleared afterwards and one already in place is left alone.
        boolean clearSpecial = false;
        if (conn == null) {
            // Wraps the raw database so DAO calls the handlers make during the downgrade run on
            // this same open database; true requests a read-write connection.
            conn = new AndroidDatabaseConnection(db, true, cancelQueriesEnabled);
            try {
                connectionSource.saveSpecialConnection(conn);
                clearSpecial = true;
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            onDowngrade(db, connectionSource, oldVersion, newVersion);
        } finally {
            if (clearSpecial) {
                connectionSource.clearSpecialConnection(conn);
            }
        }
    }

    /**
     * Overload that takes the connection source; the three-argument public method reaches the
     * handlers only through it.
     */
    private void onDowngrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        downgrade(db, connectionSource, oldVersion, newVersion);
    }

    @Override
    public Dao getDao(Class clazz) {
        Dao dao;
        // The key is the simple name alone, so classes in different packages that share a simple
        // name share one cache entry.
        String clsSimpleName = clazz.getSimpleName();
        if (daoMap.containsKey(clsSimpleName)) {
            dao = daoMap.get(clsSimpleName);
        } else {
            try {
                dao = super.getDao(clazz);
            } catch (net.sqlcipher.SQLException e) {
                LogUtil.e(e);
                return null;
            } catch (java.sql.SQLException e) {
                LogUtil.e(e);
                return null;
            }
            daoMap.put(clsSimpleName, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        // After the base helper closes, cached DAOs are dropped, so a later getDao fetches fresh
        // ones from the base helper.
        synchronized (this) {
            Iterator<Map.Entry<String, Dao>> iterator = daoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Dao dao = iterator.next().getValue();
                iterator.remove();
            }
        }
    }

    /**
     * 手动升级数据库
     */
    public void upgrade() {
        LogUtil.d("手动升级数据库");
        // Replays exactly one step: with databaseVersion 5 the handlers receive oldVersion 4 and
        // newVersion 5. The database is opened with the password from EncryptDatabaseUtil.
        onUpgrade(getWritableDatabase(EncryptDatabaseUtil.getPassword()), getConnectionSource(), databaseVersion - 1, databaseVersion);
    }
}
