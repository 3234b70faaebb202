/*
 * Creates MainModuleDatabaseHelper's database anew before each test, and closes and unregisters it
 * afterwards, then runs SchoolGuardSetDao against it. Three settings are inserted and one is
 * updated by its watch id and type. The reads show that only the matching row changed, while the
 * other two rows and the row count stayed as they were.
 */
package com.brirevan.watch.dao;

import android.app.Application;

import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSetDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's encrypted main database (MainModuleDatabaseHelper) on Robolectric's SQLite: a school
 * guard setting is kept per watch and guard type.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(application = Application.class)
public class MainModuleDatabaseHelperTest {

    private Application app;

    @Before
    public void createDatabase() {
        app = RuntimeEnvironment.getApplication();
        // Any registration left under this name by an earlier test is removed first, so this test
        // starts with none.
        SqlDatabaseManager.getInstance().unregisterDatabase(MainModuleDatabaseHelper.TABLE_NAME);
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
    }

    @After
    public void dropDatabase() {
        // The connection is closed before the name is unregistered, so the next test's
        // createDatabase starts from an unregistered name.
        MainModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(MainModuleDatabaseHelper.TABLE_NAME);
    }

    private static SchoolGuardSet set(String watchId, int type, int arriveSwitch, String period) {
        SchoolGuardSet set = new SchoolGuardSet();
        set.setWatchId(watchId);
        set.setType(type);
        set.setArriveSwitch(arriveSwitch);
        set.setPeriod(period);
        return set;
    }

    @Test
    public void schoolGuardSettingIsKeptPerWatchAndType() {
        SchoolGuardSetDao dao = new SchoolGuardSetDao(app);
        assertTrue(dao.insert(set("w1", 1, 1, "07:30-08:00")));
        assertTrue(dao.insert(set("w1", 2, 1, "16:00-17:00")));
        assertTrue(dao.insert(set("w2", 1, 1, "08:00-08:30")));

        // Only the row for w1 with type 1 matches; its switch becomes 0 and its period changes.
        assertTrue(dao.updateByWatchIdAndType(set("w1", 1, 0, "07:45-08:15")));

        SchoolGuardSet school = dao.getByWatchIdAndType("w1", 1);
        assertEquals(Integer.valueOf(0), school.getArriveSwitch());
        assertEquals("07:45-08:15", school.getPeriod());
        assertEquals("16:00-17:00", dao.getByWatchIdAndType("w1", 2).getPeriod());
        assertEquals("08:00-08:30", dao.getByWatchIdAndType("w2", 1).getPeriod());
        // Three rows remain, so the update changed an existing row rather than adding one.
        assertEquals(3, dao.queryForAll().size());
    }
}
