/*
 * Drives one AppStart session through the app's whole start in a single test. It launches from
 * MainActivity, follows each screen the app opens in turn, and taps or types as a user would.
 * After each step it asserts which activity comes next. The account added to SignInService before
 * the first launch is the one the later log-in must match. AppStart holds the backend and IM
 * servers that begin starts, so they have to be stopped after every test.
 */
package com.brirevan.watch;

import android.app.Activity;

import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ShadowDexFile;
import com.evmerel.secureunisignon.common.net.biz.SignInService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start, as the README's start command runs it: a fresh install reaches welcome and log in;
 * an account logged in with no watch meets the bind screen again when the app is reopened, and
 * once a watch is bound to it, reaches home with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
// a fresh install is a new process: a class loader of its own (Robolectric keeps one per
// instrumentation config), so no other test's statics are left in it
@Config(application = XtcApplication.class, shadows = ShadowDexFile.class, instrumentedPackages = "com.brirevan.watch.start")
public class AppStartTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppStart and
     * no screen state crosses tests.
     */
    private final AppStart start = new AppStart();

    @After
    public void tearDown() {
        // Both servers are stopped here, so they are stopped even when an assertion fails midway;
        // otherwise they would keep running into the next test.
        start.backend.stop();
        start.im.stop();
    }

    @Test
    public void freshInstallReachesWelcomeAndALoggedInAccountWithAWatchReachesHome() throws Exception {
        start.begin();
        // The log-in below picks +44, types the same number and uses AppStart.PASSWORD, so all
        // three must agree with this account.
        SignInService.getInstance().addAccount("44", "13900139000", AppStart.PASSWORD);
        // Every launch first lands on MainActivity, the start page; leaveStartPage moves past it
        // before follow picks up the next screen.
        assertEquals(MainActivity.class, start.launch().getClass());
        start.leaveStartPage();
        Activity welcome = start.follow();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // The welcome screen is checked by its text: texts gathers the strings under the decor
        // view, and the log-in button's label must be among them.
        assertTrue(AppStart.texts(welcome.getWindow().getDecorView()).contains(welcome.getString(R.string.login_button)));
        start.tap(R.id.welcome_login);
        start.follow();
        // the area code picked comes back to the log-in screen when the picker closes
        start.tap("+86");
        start.follow();
        start.tap("United Kingdom");
        assertTrue(AppStart.texts(start.follow().getWindow().getDecorView()).contains("+44"));
        start.type(R.id.et_login_number, "13900139000");
        start.type(R.id.et_login_password, AppStart.PASSWORD);
        start.tap(R.id.btn_login);
        // With no watch bound to the account, a successful log-in ends on NeedBindActivity rather
        // than home.
        assertEquals(NeedBindActivity.class, start.follow().getClass());
        // the app closed and opened again, still with no watch: the bind screen, not home, and once
        start.quit();
        start.launch();
        Activity bind = start.follow();
        assertEquals(NeedBindActivity.class, bind.getClass());
        // A second follow must find either nothing new or the same bind screen, which shows the
        // reopened app does not go on to home by itself.
        Activity again = start.follow();
        assertTrue(again == null || again == bind);

        // the watch is bound to the account (the family's admin phone did it): the bind screen
        // finds it on the server and leads home
        start.bindWatch("w1", "B1", "Kid");
        // The open bind screen is finished first, so the next launch builds a new one that looks
        // for the watch again.
        start.screen.finish();
        assertEquals(MainActivity.class, start.launch().getClass());
        // Even with a watch bound, the relaunch still passes through NeedBindActivity; only the
        // follow after it reaches XtcHomeActivity.
        assertEquals(NeedBindActivity.class, start.follow().getClass());
        Activity home = start.follow();
        assertEquals(XtcHomeActivity.class, home.getClass());
        // The chat and more tabs must both exist on the home that was reached.
        assertNotNull(home.findViewById(R.id.tv_home_tab_chat));
        assertNotNull(home.findViewById(R.id.tv_home_tab_more));
        // More -> Contacts lists the family, and a member's row opens their details
        start.tap("More");
        start.tap("Contacts");
        start.follow();
        start.tap("Mum");
        assertEquals(ContactDetailActivity.class, start.follow().getClass());
    }
}
