/*
 * Exercises the ORM database helper, OrmLiteDao and the two change-notification channels against
 * Robolectric's SQLite. Each test opens a NoteDatabase helper by name, version and one table
 * class. It then builds DAOs that reach that helper through SqlDatabaseManager by the same
 * database name. Every opened helper is recorded so tearDown can close it and unregister its name,
 * because the manager is a singleton that outlives the test.
 */
package com.brirevan.data.phone.database;

import android.app.Application;
import android.os.Looper;

import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.DaoOperation;
import com.brirevan.data.phone.database.dao.DaoThreadMode;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ORM database helpers (BaseSqlDatabaseHelper, CommonDatabase, OrmLiteDao) on Robolectric's SQLite,
 * through the sqlcipher stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrmLiteDaoTest {

    /**
     * The upgrade test removes its version-1 helper from here after closing it itself, so tearDown
     * does not close it twice.
     */
    private final List<NoteDatabase> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (NoteDatabase helper : opened) {
            helper.getDatabase().close();
            SqlDatabaseManager.getInstance().unregisterDatabase(helper.getDatabaseName());
        }
    }

    @Test
    public void daoWritesQueriesAndNotifiesListeners() {
        open("notes_crud.db", 1, NoteV1.class);
        final List<String> changes = new ArrayList<>();
        DaoListener listener = new DaoListener() {
            {
                // Set in an instance initializer because an anonymous class has no constructor to
                // do it in.
                setDaoThreadMode(DaoThreadMode.PostThread);
            }

            @Override
            public void onDataChanged(int operation, String tableName, Object data) {
                // Recording operation code and table together lets the asserts check both the kind
                // and the order of changes.
                changes.add(operation + ":" + tableName);
            }
        };
        final List<String> tables = new ArrayList<>();
        DataListener dataListener = new DataListener() {
            @Override
            public void onDataChanged(String tableName) {
                tables.add(tableName);
            }
        };
        // Both registries are static, so the listeners are removed in finally to keep them from
        // hearing later tests.
        DaoObserver.regist(listener);
        DataUpdateManager.getInstance().register(dataListener);
        try {
            OrmLiteDao<NoteV1> dao = new OrmLiteDao<>(NoteV1.class, "notes_crud.db");
            assertTrue(dao.insert(new NoteV1("w1", "first", 1)));
            assertTrue(dao.insert(new NoteV1("w1", "second", 2)));
            assertTrue(dao.insert(new NoteV1("w2", "other", 3)));

            // Among w1's rows ordered by time descending, the first is time 2, text "second".
            assertEquals("second", dao.queryForFirstByOrder("watchId", "w1", "time", false).text);
            Map<String, Object> where = new HashMap<>();
            where.put("watchId", "w1");
            where.put("text", "first");
            // Both map entries must match, so only the time-1 row qualifies.
            NoteV1 first = dao.queryForFirst(where);
            assertEquals(1, first.time);

            // updateBy writes the columns the given object holds into the matching rows; a column
            // it leaves empty (a bean from the server) keeps its value
            first.text = "edited";
            first.watchId = null;
            // Only the row with time 1 is updated: its text becomes "edited", and its watchId
            // stays w1, which is why the page query below still finds it.
            assertTrue(dao.updateBy(first, "time", 1L));
            // Ascending by time, offset 0 and limit 1 return just the time-1 row, now edited.
            List<NoteV1> page = dao.queryForPagesByOrder("watchId", "w1", "time", true, 0, 1);
            assertEquals(1, page.size());
            assertEquals("edited", page.get(0).text);

            // Both w1 rows go, leaving w2's single row.
            assertTrue(dao.deleteByColumnName("watchId", "w1"));
            assertEquals(1, dao.getCount());
            assertNull(dao.queryForFirst("watchId", "w1"));

            // The first change is the first insert, reported with operation code 1.
            assertEquals("1:test_note", changes.get(0));
            assertTrue(changes.contains(DaoOperation.UPDATE + ":test_note"));
            assertTrue(changes.contains(DaoOperation.DELETE + ":test_note"));
            // The main looper is drained first so any posted notifications have arrived: three
            // inserts, one update and one delete make five.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5, tables.size());
            assertEquals(EncryptDatabaseUtil.extractTableName(NoteV1.class), tables.get(0));
        } finally {
            DaoObserver.unRegist(listener);
            DataUpdateManager.getInstance().unRegister(dataListener);
        }
    }

    @Test
    public void upgradeKeepsRowsOfChangedTable() {
        NoteDatabase v1 = open("notes_upgrade.db", 1, NoteV1.class);
        OrmLiteDao<NoteV1> oldDao = new OrmLiteDao<>(NoteV1.class, "notes_upgrade.db");
        // One row is written at version 1, then the helper is closed and unregistered so the next
        // open builds a new helper from the file instead of reusing the registered one.
        assertTrue(oldDao.insert(new NoteV1("w1", "kept", 7)));
        v1.getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase("notes_upgrade.db");
        opened.remove(v1);

        // Same file, higher version and a new table class, so the helper's upgrade path runs.
        NoteDatabase v2 = open("notes_upgrade.db", 2, NoteV2.class);
        OrmLiteDao<NoteV2> newDao = new OrmLiteDao<>(NoteV2.class, "notes_upgrade.db");
        List<NoteV2> rows = newDao.queryForAll();

        // The row survives with its text, stars reads 0, and the upgrade hook saw exactly 1 to 2.
        assertEquals(1, rows.size());
        assertEquals("kept", rows.get(0).text);
        assertEquals(0, rows.get(0).stars);
        assertEquals("1->2", v2.upgrades);
    }

    private NoteDatabase open(String name, int version, Class<?> table) {
        NoteDatabase helper = new NoteDatabase(name, version, table);
        helper.createDatabase(RuntimeEnvironment.getApplication(), true);
        // Recorded before returning so tearDown closes it even if the test fails later.
        opened.add(helper);
        return helper;
    }

    /**
     * Its name, version and single table come from the constructor, so one class serves both
     * schema versions; upgrades records the last upgrade it saw.
     */
    private static class NoteDatabase extends BaseSqlDatabaseHelper {
        private final String name;
        private final int version;
        private final Class<?> table;
        String upgrades = "";

        NoteDatabase(String name, int version, Class<?> table) {
            this.name = name;
            this.version = version;
            this.table = table;
        }

        @Override
        public SQLiteDatabase.CursorFactory getCursorFactory() {
            return null;
        }

        @Override
        public String getDatabaseName() {
            return name;
        }

        @Override
        public int getDatabaseVersion() {
            return version;
        }

        @Override
        public String getDbPassword() {
            return EncryptDatabaseUtil.getPassword();
        }

        @Override
        public void registerTables() {
            // Only the class passed in is registered, so the version-1 helper knows NoteV1 and the
            // version-2 helper knows NoteV2.
            addTable(table);
        }

        @Override
        public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // Kept as "old->new" text so the test compares a single string.
            upgrades = oldVersion + "->" + newVersion;
        }

        @Override
        public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
