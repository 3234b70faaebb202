/*
 * Runs the full home activity on SDK 35 against a backend that is started before each test and
 * stopped, with the app closed, after it. Each test signs a number in, adds a watch and a relation
 * on the backend, and signs in again before building the activity. The chat test also opens the
 * chat database and points the chat domain at the backend, then closes and unregisters that
 * database in finally. The tests cover the tab a fresh or recreated home shows, the chat list
 * reached by tab or by extra, and a module switch fetched after start reaching the more page's
 * items.
 */
package com.brirevan.watch.view.home.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.net.DomainManager;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;
import com.brirevan.watch.view.home.more.function.FunctionManager;
import com.brirevan.watch.view.home.more.functionitem.AbstractFunctionItem;
import com.brirevan.watch.view.home.task.delaytask.WatchModuleSwitchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen opens on the "more" tab, a tab tapped shows its page; the Chat tab (and
 * the tag extra "wechat") shows the list of the watches' chats, a row tapped opens that chat; what the server turns on later reaches the open home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XtcHomeActivityTest {

    /**
     * Made in setUp and stopped in tearDown, so no server state carries between tests.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
        // Runs after backend.stop() in every test, even a failed one.
        AccountTestSupport.closeApp();
    }

    @Test
    public void opensOnMoreAndTheChatTabListsTheWatchChatsAndOpensTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as CommonBiz opens the chat database at start
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(app, false);
        // the app-config chat domain, as the start points it at the stand-in
        DomainManager.setChatAddr(backend.getBaseUrl());
        try {
            // The first sign-in returns the account id that the relation below needs.
            String me = AccountTestSupport.signIn(app, "13800138092");
            AccountTestSupport.addWatch(backend, "w9", "B0009", "Lily");
            AccountTestSupport.addRelation(backend, me, "w9", 0, "Dad");
            // Signed in again once the watch and relation exist on the backend, before home is
            // built.
            AccountTestSupport.signIn(app, "13800138092");
            XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
            // With no tag extra, home opens on the more tab's fragment.
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag(XtcHomeActivity.TAG_MORE));

            home.findViewById(R.id.tv_home_tab_chat).performClick();
            // Idling the main looper runs the fragment change the tap posted, so the chat fragment
            // exists to be looked up.
            shadowOf(Looper.getMainLooper()).idle();
            View list = home.getSupportFragmentManager().findFragmentByTag(XtcHomeActivity.TAG_WECHAT).getView();
            final RecyclerView dialogs = (RecyclerView) list.findViewById(R.id.rv_home_chat_dialog);
            // The row is found by the family chat's name shown in the list, once the list has
            // loaded.
            AccountTestSupport.waitFor(() -> row(dialogs, "Lily's family") != null);
            row(dialogs, "Lily's family").performClick();
            Intent chat = shadowOf(home).getNextStartedActivity();
            assertEquals("com.brirevan.watch.view.weichat.activity.ChatActivity", chat.getComponent().getClassName());
            // the family chat the server handed out with the relation
            assertEquals((long) backend.store().<Long>get("chat_family", "w9"), chat.getLongExtra("dialogId", 0));
            assertEquals("w9", chat.getStringExtra("watchId"));
            assertEquals(4, chat.getIntExtra("chatMode", 0));
            home.finish();
            // Cleared after finishing, so the next home starts without the first one's loaded
            // fragments.
            FragmentLoadManager.getInstance().removeAll();

            // the tag that a chat notice's home intent carries opens the same list
            Intent intent = new Intent(app, XtcHomeActivity.class);
            intent.putExtra(XtcHomeActivity.EXTRA_FRAGMENT_TAG, XtcHomeActivity.TAG_WECHAT);
            // With EXTRA_FRAGMENT_TAG set to TAG_WECHAT, the new home must hold the chat fragment
            // from the start, without a tap.
            XtcHomeActivity fromNotification = Robolectric.buildActivity(XtcHomeActivity.class, intent).setup().get();
            assertNotNull(fromNotification.getSupportFragmentManager().findFragmentByTag(XtcHomeActivity.TAG_WECHAT));
        } finally {
            // Done in finally, so a failed assertion still leaves the chat database closed and
            // unregistered for later tests.
            WeiChatModuleDatabaseHelper.getInstance().getDatabase().close();
            SqlDatabaseManager.getInstance().unregisterDatabase(WeiChatModuleDatabaseHelper.TABLE_NAME);
        }
    }

    /** Turned, home is made again: it keeps the one "more" tab the system gave back. */
    @Test
    public void aRecreatedHomeKeepsOneMoreTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138093");
        AccountTestSupport.addWatch(backend, "w7", "B0007", "Lily");
        AccountTestSupport.addRelation(backend, me, "w7", 0, "Dad");
        AccountTestSupport.signIn(app, "13800138093");
        // home's start tasks wait on the computation clock, held here so they stay in this test
        RxJavaHooks.setOnComputationScheduler(scheduler -> new TestScheduler());
        try {
            ActivityController<XtcHomeActivity> home = Robolectric.buildActivity(XtcHomeActivity.class).setup();
            // recreate destroys and rebuilds the activity, and the system restores its fragments.
            // A home that also added a fresh more tab would then hold two.
            home.recreate();
            // Counts by tag, since a restored fragment and a newly added one would both carry
            // TAG_MORE.
            int moreTabs = 0;
            for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
                if (XtcHomeActivity.TAG_MORE.equals(fragment.getTag())) {
                    moreTabs++;
                }
            }
            assertEquals(1, moreTabs);
        } finally {
            // Reset in finally, so later tests get the normal computation scheduler back.
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    /** The row of the dialog list whose name shows this text, or null. */
    private static View row(RecyclerView dialogs, String name) {
        // Checks only the rows laid out, and compares the whole name text, so a partial match does
        // not count.
        for (int i = 0; i < dialogs.getChildCount(); i++) {
            View row = dialogs.getChildAt(i);
            TextView tvName = (TextView) row.findViewById(R.id.tv_home_chat_dialog_name);
            if (name.equals(tvName.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * What the server turns on later reaches the open home: the module switches the launcher task
     * fetches show their item on the more page.
     */
    @Test
    public void moduleSwitchesFetchedLaterShowTheirItemOnTheOpenMorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138091");
        AccountTestSupport.addWatch(backend, "w8", "B0008", "Lily");
        AccountTestSupport.addRelation(backend, me, "w8", 0, "Dad");
        AccountTestSupport.signIn(app, "13800138091");
        final XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
        final FunctionManager functions = FunctionManager.getInstance(app);
        // Before any switch is stored, the mall item is not among the displayed items.
        assertFalse(shows(functions, "com.brirevan.app.mall"));

        Map<String, Object> appStore = new LinkedHashMap<>();
        // The switch stored for w8 is module 72 with display 0; the test expects it to bring in
        // the mall item.
        appStore.put("module", 72);
        appStore.put("display", 0);
        backend.store().put("module_switch", "w8", Collections.singletonList(appStore));
        // doWork runs the task at once, instead of waiting for the launcher to schedule it.
        new WatchModuleSwitchTask(home).doWork();
        AccountTestSupport.waitFor(() -> {
            // Each poll advances the main looper by 20 ms, so updates posted to the item list run
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shows(functions, "com.brirevan.app.mall");
        });
    }

    private static boolean shows(FunctionManager functions, String packageName) {
        // Loops under the list's own lock, so code that changes the list while holding that lock
        // cannot do so mid-loop.
        synchronized (functions.getDisplayItems()) {
            for (AbstractFunctionItem item : functions.getDisplayItems()) {
                if (packageName.equals(item.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
