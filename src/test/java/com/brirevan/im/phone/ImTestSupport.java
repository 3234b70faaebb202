/*
 * Gives IMPhoneTest three helpers. await polls a condition while running the main looper.
 * declareMessageReceiver registers the test receiver in the shadow package manager and is called
 * in setUp. reset destroys the IM singletons and deletes their database in tearDown. reset reaches
 * private static fields named instance through reflection, so it depends on those field names.
 */
package com.brirevan.im.phone;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.push.store.DBHelper;
import com.brirevan.im.core.push.store.dao.DetectInfoDao;
import com.brirevan.im.core.push.store.dao.ServerConfigDao;

import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing: waiting for the IM channel's threads while the main looper runs, declaring the
 * receiver of received messages, and dropping the process-wide singletons between tests (Robolectric
 * makes a new application for each test, the singletons would keep the old one).
 */
final class ImTestSupport {

    private ImTestSupport() {
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of wall-clock time and is checked before each round.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round first runs what is due on the main looper, so broadcasts and posted
            // callbacks take effect before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // A short pause between rounds lets the other threads make progress.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Declares {@link MessageReceiver} for the received-message action, in the app's process, as
     * the app's manifest declares its receiver.
     */
    static void declareMessageReceiver(Context context) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName name = new ComponentName(context.getPackageName(), MessageReceiver.class.getName());
        ActivityInfo info = packageManager.addReceiverIfNotPresent(name);
        info.processName = context.getPackageName();
        packageManager.addOrUpdateReceiver(info);
        packageManager.addIntentFilterForReceiver(name, new IntentFilter("com.brirevan.im.core.sync_response"));
        // The list is static, so messages from a previous test are cleared here.
        MessageReceiver.MESSAGES.clear();
    }

    static void reset(Context context) throws Exception {
        IMPhone imPhone = (IMPhone) staticField(IMPhone.class, "instance").get(null);
        if (imPhone != null) {
            // Destroyed before its field is nulled, while the instance can still be reached.
            imPhone.destroy();
        }
        DBHelper dbHelper = (DBHelper) staticField(DBHelper.class, "instance").get(null);
        if (dbHelper != null) {
            // Closed so that the database file can be deleted below.
            dbHelper.close();
        }
        for (Class<?> type : new Class<?>[]{IMPhone.class, ManagerFactory.class, DBHelper.class,
                DetectInfoDao.class, ServerConfigDao.class}) {
            // Nulled so that nothing built on this test's application carries over into the next
            // test.
            staticField(type, "instance").set(null, null);
        }
        // the database file outlives the test's application
        context.deleteDatabase("im_push.db");
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
