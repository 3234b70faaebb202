/*
 * Robolectric tests of the home activity's more tab, each against a backend that setUp starts on
 * the application and tearDown stops before closing the app. Every test signs in, adds watches and
 * relations for that account on the backend, signs in again, sets the current watch and then
 * builds XtcHomeActivity. tapFunction finds a function in the grid by scrolling through it and
 * returns the intent its tap started, and headNames reads which names show on the switcher's
 * heads. findList digs the list out of the "+" popup's view tree.
 */
package com.brirevan.watch.view.home.more;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.account.bind.CaptureActivity;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;
import com.brirevan.watch.view.homepage.component.switchwatch.SwitchWatchLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "more" tab lists the current watch's functions; tapping one opens its screen, also in a
 * home opened again after back. Its switcher changes the current watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MorePageFragmentTest {

    /**
     * Shared by setUp and tearDown; each test stores its own watches and relations in it under its
     * own phone number.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, even a failing one, so each test gets its own backend.
        backend.stop();
        AccountTestSupport.closeApp();
    }

    @Test
    public void functionGridOpensTheTappedItem() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The returned account id is the relation's owner; signing in again after the watch and
        // relation exist lets the phone's account data include w3 before it is made current.
        String me = AccountTestSupport.signIn(app, "13800138070");
        AccountTestSupport.addWatch(backend, "w3", "B0003", "Lily");
        AccountTestSupport.addRelation(backend, me, "w3", 0, "Dad");
        AccountTestSupport.signIn(app, "13800138070");
        StateManager.getInstance().setCurrentWatch(app, "w3");

        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // more tab's views exist on return.
        ActivityController<XtcHomeActivity> home = Robolectric.buildActivity(XtcHomeActivity.class).setup();
        assertEquals("com.brirevan.watch.view.baby.activity.babyinfo.BabyInfoActivity",
                tapFunction(home.get(), R.string.more_fun_baby_info).getComponent().getClassName());

        // back closes home; the app opened again in the same process has a new home whose items work
        home.get().finish();
        // The first home goes through its whole teardown before the second is built, so the second
        // home's grid must load again within the same process.
        home.pause().stop().destroy();
        XtcHomeActivity again = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
        assertEquals("com.brirevan.watch.view.schoolguard.activity.SchoolGuardActivity",
                tapFunction(again, R.string.more_fun_school_guard).getComponent().getClassName());
    }

    /** Taps the more tab's function with this title once it takes taps; the screen it opens. */
    private static Intent tapFunction(XtcHomeActivity home, int title) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Looked up through the activity, so this also works for the second home once the first is
        // destroyed.
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.rcv_fun_more);
        assertNotNull(grid);
        // An empty adapter would make the scan below end at once and find nothing.
        AccountTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // the list first shows the functions every phone has, then the watch's own once loaded
        final View[] item = new View[1];
        // The whole scan reruns until the item is found and takes clicks, so a pass made before
        // the watch's functions arrived is retried.
        AccountTestSupport.waitFor(() -> {
            // Cleared at the start of each pass so a view found by an earlier pass, and possibly
            // recycled since, is not kept.
            item[0] = null;
            // a person scrolls the list down to the function and taps its title
            for (int i = 0; item[0] == null && i < grid.getAdapter().getItemCount(); i++) {
                grid.scrollToPosition(i);
                // Letting 20 ms pass on the main looper lets the scroll lay out and bind the row
                // at position i before it is searched.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // AppStart.find only checks that the grid now holds the title; labelled then
                // resolves the view in home that carries that label.
                if (AppStart.find(grid, home.getString(title)) != null) {
                    item[0] = AccountTestSupport.labelled(home, home.getString(title));
                }
            }
            // while the list switches to the current watch its items take no taps
            return item[0] != null && item[0].hasOnClickListeners();
        });

        // Empties Robolectric's queue of started activities, so the intent read after the click is
        // the one that click caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        item[0].performClick();
        // The one-element array lets the waitFor lambda store the intent, since a lambda can
        // capture only effectively final locals.
        final Intent[] opened = new Intent[1];
        AccountTestSupport.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        return opened[0];
    }

    /**
     * A swipe or tap on another child's head in the more page's switcher makes that watch
     * current; the heads follow a rename on the phone and a dismissed family.
     */
    @Test
    public void tappedHeadBecomesTheCurrentWatch() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138071");
        AccountTestSupport.addWatch(backend, "w4", "B0004", "Lily");
        AccountTestSupport.addRelation(backend, me, "w4", 0, "Dad");
        AccountTestSupport.addWatch(backend, "w5", "B0005", "Ann");
        AccountTestSupport.addRelation(backend, me, "w5", 0, "Dad");
        AccountTestSupport.signIn(app, "13800138071");
        StateManager.getInstance().setCurrentWatch(app, "w4");

        final XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
        // Reads the switcher's recyclerView field directly, so the loop below sees only the heads
        // that are laid out as children.
        final RecyclerView heads = ((SwitchWatchLayout) home.findViewById(R.id.switch_watch_layout)).recyclerView;
        final View[] ann = new View[1];
        AccountTestSupport.waitFor(() -> {
            // Only attached children are searched, so Ann must be laid out for this to succeed; if
            // two children match, the last one is kept.
            for (int i = 0; i < heads.getChildCount(); i++) {
                TextView name = (TextView) heads.getChildAt(i).findViewById(R.id.tv_switch_watch_name);
                if (name != null && "Ann".contentEquals(name.getText())) {
                    ann[0] = heads.getChildAt(i);
                }
            }
            return ann[0] != null;
        });
        ann[0].performClick();
        // Each poll lets 100 ms pass on the main looper so the posted switch can finish before the
        // current watch id is read.
        AccountTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "w5".equals(StateManager.getInstance().getCurrentWatchId(app));
        });

        // Lily renamed on the phone (the profile's save): her head follows
        WatchAccount lily = StateManager.getInstance().getWatchAccountById(app, "w4");
        lily.setName("Lucy");
        // Passes the edited account on as a profile save would; the wait then holds until a
        // visible head reads "Lucy".
        UpdateBabyManager.updateBabyInfo(app, lily, 1, null);
        AccountTestSupport.waitFor(() -> headNames(heads).contains("Lucy"));
        // Ann's family dismissed: the phone drops her watch and its relation, as the dismissal
        // does, and the unbind is dealt with; her head goes, and Lucy's watch is the current one
        MobileWatchServiceImpl.getInstance(app).deleteByWatchId("w5");
        WatchServiceImpl.getInstance(app).deleteByWatchId("w5");
        AccountEventManager.dealUnBindWatch(app, "w5");
        AccountTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Passes only once Ann's head is gone and w4 is current again, not just one of the
            // two.
            return !headNames(heads).contains("Ann") && "w4".equals(StateManager.getInstance().getCurrentWatchId(app));
        });
    }

    /** The names on the switcher's heads that show. */
    private static List<String> headNames(RecyclerView heads) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < heads.getChildCount(); i++) {
            TextView name = (TextView) heads.getChildAt(i).findViewById(R.id.tv_switch_watch_name);
            // A head with alpha 0 is still a child but not seen, for example while it fades out,
            // so it does not count as shown.
            if (name != null && heads.getChildAt(i).getAlpha() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The "+" menu's scan item opens the bind scan while the phone has fewer than five watches. */
    @Test
    public void plusMenuScanOpensTheBindScan() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138072");
        AccountTestSupport.addWatch(backend, "w6", "B0006", "Lily");
        AccountTestSupport.addRelation(backend, me, "w6", 0, "Dad");
        AccountTestSupport.signIn(app, "13800138072");
        StateManager.getInstance().setCurrentWatch(app, "w6");

        XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View add = home.findViewById(R.id.iv_add);
        // the "+" shows in the more tab's top bar
        assertTrue(add.getWidth() > 0 && add.getHeight() > 0);
        // The click opens a popup that the more fragment keeps in its private popupWindow field,
        // read here by reflection.
        add.performClick();
        PopupWindow popup = ReflectionHelpers.getField(
                FragmentLoadManager.getInstance().getFragment(XtcHomeActivity.TAG_MORE), "popupWindow");
        final RecyclerView items = findList(popup.getContentView());
        // Measuring at exactly 480 wide and at most 800 tall, then laying out, makes the list bind
        // its rows, so getChildAt(1) returns a row.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 480, 800);
        // Empties the started-activity queue so the next read gives the activity opened by the
        // scan row.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // the rows: add phone contact, scan to bind, remove watch, ...
        items.getChildAt(1).performClick();
        final Intent[] opened = new Intent[1];
        AccountTestSupport.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(CaptureActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first RecyclerView met, the view itself included; it
     * returns null when none exists, and a non-ViewGroup ends the loop at once.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
