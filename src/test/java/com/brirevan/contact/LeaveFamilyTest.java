/*
 * Runs one flow end to end with the app's own account service and the shared account test support,
 * not ContactTestEnv's fake. The backend holds watch w9, with mum9 as Mum and the signed-in phone
 * as Dad. The test opens the contact list, touches Dad's row, deletes that contact from the
 * details screen and confirms. It then expects the bind screen to start, no local mobile-watch
 * links to remain and the details screen to finish. setUp and tearDown bracket the backend, the
 * chat database and the app state.
 */
package com.brirevan.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brirevan.common.api.ContactApi;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.account.AccountInfoServiceImpl;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.account.bind.NeedBindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family admin management with the app's own account services: a guardian leaves the family of its only watch from
 * its own contact details and is led to the bind screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LeaveFamilyTest {

    private Application app;
    private BackendServer backend;
    private ActivityController<ContactNewActivity> list;
    private ActivityController<ContactDetailActivity> detailScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The backend comes from AccountTestSupport, which ties the app to it.
        backend = AccountTestSupport.startBackend(app);
        // the app's own account service, as its component registers it (the other contact tests
        // register a stand-in)
        Router.registerService(IAccountInfoService.class, new AccountInfoServiceImpl());
        // as CommonBiz opens the chat database at start
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(app, false);
    }

    @After
    public void tearDown() {
        // screens a failed step left open go (their listeners would act in later tests)
        for (ActivityController<?> screen : new ActivityController<?>[]{detailScreen, list}) {
            // Screens that are already destroyed, as after a passing run, are skipped so none is
            // destroyed twice.
            if (screen != null && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        backend.stop();
        // The chat database is closed and unregistered under
        // WeiChatModuleDatabaseHelper.TABLE_NAME, so the next setUp can create it again.
        WeiChatModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(WeiChatModuleDatabaseHelper.TABLE_NAME);
        // Runs after the backend has stopped and the chat database is closed.
        AccountTestSupport.closeApp();
    }

    @Test
    public void aGuardianLeavingItsOnlyWatchIsLedToTheBindScreen() throws Exception {
        // The first sign-in supplies the phone's id, which the relation needs; the second runs
        // once the server holds the watch and both relations.
        String me = AccountTestSupport.signIn(app, "13800138090");
        AccountTestSupport.addWatch(backend, "w9", "B0009", "Kid");
        AccountTestSupport.addMobile(backend, "mum9", "13900139009");
        AccountTestSupport.addRelation(backend, "mum9", "w9", 0, "Mum");
        AccountTestSupport.addRelation(backend, me, "w9", 1, "Dad");
        AccountTestSupport.signIn(app, "13800138090");
        // Makes w9 the current watch, which the contact screens then act on.
        StateManager.getInstance().setCurrentWatch(app, "w9");

        // the more tab's "Contacts"; its list loads once its window has focus
        list = Robolectric.buildActivity(ContactNewActivity.class,
                ContactApi.getContactNewActivityIntent(app)).setup();
        Activity contacts = list.get();
        contacts.onWindowFocusChanged(true);
        // A one-element array lets the lambda hand the found view out of waitFor.
        final View[] dad = new View[1];
        waitFor(() -> (dad[0] = AppStart.find(contacts.getWindow().getDecorView(), "Dad")) != null);
        // the contact list takes its rows' taps from touches
        AppStart.touch(dad[0]);
        // The touch only records the start of the details screen, so the test builds that screen
        // itself from the recorded intent.
        Intent details = shadowOf(contacts).getNextStartedActivity();
        detailScreen = Robolectric.buildActivity(ContactDetailActivity.class, details).setup();
        Activity detail = detailScreen.get();

        AccountTestSupport.labelled(detail, app.getString(R.string.delete_contact)).performClick();
        final View[] ok = new View[1];
        // Waits until a dialog is shown and contains the confirm text, keeping that text view in
        // ok[0].
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && (ok[0] = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.confirm))) != null);
        // Climbs from the confirm text to its clickable ancestor, which receives the click.
        while (!ok[0].isClickable()) {
            ok[0] = (View) ok[0].getParent();
        }
        ok[0].performClick();

        final Intent[] next = new Intent[1];
        // The next start is read from the application rather than from the details screen.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(NeedBindActivity.class.getName(), next[0].getComponent().getClassName());
        // Leaving the family must leave no mobile-watch links in the app's local state.
        assertTrue(MobileWatchServiceImpl.getInstance(app).getMobileWatchs().isEmpty());
        assertTrue(detail.isFinishing());
        // the bind screen comes, the others go
        Robolectric.buildActivity(NeedBindActivity.class, next[0]).setup();
        detailScreen.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    /** Runs the main looper, its delayed work too, until the condition holds (10 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the looper runs, so a condition already true returns at
        // once. Each miss advances the looper 100 ms and sleeps 20 ms, until the 10 s wall-clock
        // deadline fails the test. An exception from the condition propagates unchanged.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
