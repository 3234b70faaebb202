/*
 * Base class for the guard screen tests: before each test it builds the state a signed-in session
 * would have, and after each test it tears that state down. startEnvironment works in order:
 * global app hooks and libraries first, then the main database, then a fresh BackendServer with
 * every DomainManager address and the HttpManager pointed at it. After that it adds the local
 * phone, watch and relation rows, sets the current watch id, and registers an IAccountInfoService
 * proxy that answers from StateManager. Subclasses read state through localWatch, serverWatchValue
 * and stored, and drive screens with waitFor, tap, tapLabel, frame and the dialog and toast
 * helpers. stopEnvironment closes and unregisters the database, so the next test's createDatabase
 * starts again.
 */
package com.brirevan.watch.view.baby;

import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.view.AccountTestSupport;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the guard tests share: the app's main database with a signed-in phone (mobile m1, admin
 * of watch w1 "Lily"), w1 as the current watch, the backend stand-in knowing that watch, and the
 * app's http layer pointed at the stand-in.
 */
public abstract class GuardTestEnv {

    /**
     * The mobile id used for the local account, for the relation row and for every request's
     * AccountInfo.
     */
    public static final String ME = "m1";
    /**
     * Used locally as both watchId and watchAccountId, and on the backend as the watch_account key
     * and its "id".
     */
    public static final String WATCH_ID = "w1";

    protected Application app;
    protected BackendServer backend;
    /**
     * The local watch row as built in startEnvironment; the proxy answers the firmware query from
     * it.
     */
    protected WatchAccount watch;

    @Before
    public void startEnvironment() {
        app = RuntimeEnvironment.getApplication();
        // a screen in its running state (class time, a guard in effect) turns its ring for ever:
        // its frames run as the looper's clock moves on, so that idling ends
        ShadowChoreographer.setPaused(true);
        // what XtcApplication.onCreate sets; the app's helpers and presenters read it
        XtcApplication.mContext = app;
        SoLoader.setInTestMode();
        AccountTestSupport.signPackage(app);
        // what an earlier test's home screen left listening to the tables
        DataUpdateManager.getInstance().removeAll();
        Fresco.initialize(app);
        AppFunSupportUtil.setApkType("imoo");
        ToastUtil.init(app);
        PhoneFolderManager.init(app, "watch");
        // Creates the main database for this test; stopEnvironment closes and unregisters it by
        // name.
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // Clears ServiceFactory so nothing an earlier test left there is reused.
        ServiceFactory.clear();

        // A new backend for each test; every DomainManager address below is set to its base URL,
        // so all the app's calls reach it.
        backend = BackendServer.start();
        DomainManager.setServerUrl(backend.getBaseUrl());
        DomainManager.setLocationAddr(backend.getBaseUrl());
        DomainManager.setSchoolGuardAddr(backend.getBaseUrl());
        DomainManager.setSportAddr(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        // The base URL is read back from DomainManager, so the http layer and DomainManager agree.
        config.setBaseUrl(DomainManager.getServerUrl());
        config.setAppVersion("A_5.9.0");
        // Every request is made as mobile ME through this listener; no other AccountInfo field is
        // set.
        HttpManager.getInstance(app).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                AccountInfo info = new AccountInfo();
                info.setMobileId(ME);
                return info;
            }
        });
        HttpDataTool.getInstance(app).clearEncSwitch();

        MobileAccount me = new MobileAccount();
        me.setMobileId(ME);
        me.setNumber("13800000001");
        me.setLoginStatus(1);
        new MobileAccountDao(app).create(me);
        watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        watch.setWatchAccountId(WATCH_ID);
        watch.setName("Lily");
        watch.setNumber("13000000001");
        watch.setBindNumber("B001");
        watch.setFirmware("1.0.0");
        watch.setLossSwitch(0);
        watch.setLightTime(10000);
        watch.setTimeFormat(0);
        watch.setLanguage("en");
        // Sets these switches to 0 through reflection by name; each needs a setter that takes an
        // Integer, or setSwitch fails the test.
        for (String name : new String[]{"PowerLowProtectSwitch", "ForceCallSwitch", "LocationAlertSwitch",
                "SchoolMuteSwitch", "InteractionCallSwitch", "RefuseStrangerSwitch", "OffTimeSwitch",
                "OnTimeSwitch", "HolidayGuardSwitch", "ClassModeHolidaySwitch", "ClassModeCallSwitch"}) {
            setSwitch(watch, name, 0);
        }
        // These five switches start at 1, while the eleven above start at 0.
        for (String name : new String[]{"RingSoundSwitch", "MsgSoundSwitch", "RingVibrationSwitch",
                "MsgVibrationSwitch", "AutoTimeZoneSwitch"}) {
            setSwitch(watch, name, 1);
        }
        // Inserted only after every field, switches included, has been set.
        new WatchAccountDao(app).create(watch);
        MobileWatch relation = new MobileWatch();
        relation.setMobileId(ME);
        relation.setWatchId(WATCH_ID);
        relation.setBindType(1);
        relation.setMobileWatchId("mw1");
        new MobileWatchDao(app).insert(relation);
        // Saves w1 as the current watch id of m1 in SharedTool.
        SharedTool.getInstance(app).saveCurrentWatchId(ME, WATCH_ID);
        // Registers the proxy, so code that goes through Router finds the account facade.
        Router.registerService(IAccountInfoService.class, accountInfo());

        // The backend's copy of the watch is a plain map by field name, with the same name and
        // number as the local row.
        Map<String, Object> serverWatch = new LinkedHashMap<>();
        serverWatch.put("watchId", WATCH_ID);
        serverWatch.put("id", WATCH_ID);
        serverWatch.put("name", "Lily");
        serverWatch.put("number", "13000000001");
        backend.store().put("watch_account", WATCH_ID, serverWatch);
    }

    @After
    public void stopEnvironment() {
        // Stops the backend first; the database is closed before it is unregistered by name.
        backend.stop();
        MainModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(MainModuleDatabaseHelper.getInstance().getDatabaseName());
        // Drops EventBus caches so the next test starts without them.
        EventBus.clearCaches();
    }

    /**
     * Builds the setter name by prefixing "set", so "OffTimeSwitch" calls
     * setOffTimeSwitch(Integer), with the int value boxed to match.
     */
    private static void setSwitch(WatchAccount account, String name, int value) {
        try {
            WatchAccount.class.getMethod("set" + name, Integer.class).invoke(account, value);
        } catch (ReflectiveOperationException e) {
            // A missing setter or a failing call fails the test, with the reflective error as its
            // cause.
            throw new AssertionError(e);
        }
    }

    /**
     * The account facade other parts read the current watch through, answered from the app's
     * own account store.
     */
    private IAccountInfoService accountInfo() {
        return (IAccountInfoService) Proxy.newProxyInstance(IAccountInfoService.class.getClassLoader(),
                new Class[]{IAccountInfoService.class}, (proxy, method, args) -> {
                    StateManager state = StateManager.getInstance();
                    // Dispatches on the method name only, so overloads with the same name share
                    // one answer.
                    switch (method.getName()) {
                        case "getCurrentWatch":
                            return state.getCurrentWatch(app);
                        case "getWatchByWatchId":
                            // Takes args[1] as the watch id; the first argument is not read.
                            return state.getWatchAccountById(app, (String) args[1]);
                        case "getCurrentMobileWatch":
                            return state.getCurrentMobileWatch(app);
                        case "getMobileAccount":
                            return state.getLoginedMobileAccount(app);
                        case "getAllWatches":
                            return state.getAllWatches(app);
                        case "getCurrentWatchFireware":
                            // Answered from this class's watch field, not from the database, so it
                            // always gives the firmware set in startEnvironment.
                            return watch.getFirmware();
                        default:
                            // Any other method returns false if its return type is primitive
                            // boolean, and null otherwise.
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    /** The current watch as the app holds it now. */
    protected WatchAccount localWatch() {
        // Reads through StateManager on each call, so changes a screen has saved are seen.
        return StateManager.getInstance().getWatchAccountById(app, WATCH_ID);
    }

    /** A value the stand-in keeps for the watch (the watch_account table). */
    @SuppressWarnings("unchecked")
    protected Object serverWatchValue(String key) {
        // Rows in watch_account are maps put there by startEnvironment; a key the map lacks gives
        // null.
        return ((Map<String, Object>) backend.store().get("watch_account", WATCH_ID)).get(key);
    }

    protected List<JsonObject> stored(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (Object value : backend.store().values(table)) {
            // Each row is cast to JsonObject, so a table that holds other values fails here with a
            // ClassCastException.
            rows.add((JsonObject) value);
        }
        return rows;
    }

    /**
     * Runs the main looper (and its delayed messages) until the condition holds, and the frame
     * that lays out what it changed; io work and the stand-in get the time they need.
     */
    protected void waitFor(Callable<Boolean> condition) {
        // Eight seconds of wall-clock time in all; each round moves the looper clock on 300 ms and
        // then sleeps 20 ms of real time, so background threads and the backend can answer.
        long end = System.currentTimeMillis() + 8000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                if (condition.call()) {
                    // One more frame after success lays out what the change caused before
                    // returning.
                    frame();
                    return;
                }
                Thread.sleep(20);
            }
            // One last check after the deadline, so a condition met during the final sleep still
            // passes.
            if (!condition.call()) {
                throw new AssertionError("condition not met in time");
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view as a person would, some time after the previous tap: the screens drop taps
     * within half a second of the last one, and the click binder re-enables clicks on the main
     * looper.
     */
    protected static void tap(View view) {
        try {
            java.lang.reflect.Field last = BusinessUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Setting it to 0 puts the last click far in the past, so the half-second drop window
            // is over.
            last.setLong(null, 0L);
            // the click binder's "enabled" is static and comes back through a posted runnable,
            // which an earlier test may have left unrun
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The frame before the click lets pending layout run, and the frame after it runs what the
        // click posted.
        frame();
        view.performClick();
        frame();
    }

    /** Runs what is due on the main thread and the next frame (layout and drawing). */
    protected static void frame() {
        // Moves the main looper clock on by 20 ms, running every message due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Taps the words on the screen as a person does, once it is laid out (see {@link AccountTestSupport#labelled}). */
    protected static void tapLabel(Activity screen, int words) {
        // Resolves the string resource and hands it to the String overload.
        tapLabel(screen, screen.getString(words));
    }

    protected static void tapLabel(Activity screen, String words) {
        // A frame first, so the words are laid out before they are looked up.
        frame();
        View view = AccountTestSupport.labelled(screen, words);
        // A clickable holder is tapped, with the debounce reset; otherwise a touch lands on the
        // words themselves.
        if (view.isClickable()) {
            tap(view);
        } else {
            // no clickable view holds the words (a word on a control's picture): a finger on them
            AppStart.touch(AppStart.find(screen.getWindow().getDecorView(), words));
            frame();
        }
    }

    /** Text of the latest toast, or null. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without a custom view gives null.
        if (toast == null || toast.getView() == null) {
            return null;
        }
        // Reads the text from the tv_toast_drawer_content view of the app's toast layout; a toast
        // without that view gives null.
        TextView text = (TextView) toast.getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        return text == null ? null : text.getText().toString();
    }

    /** The dialog on screen now, or null. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and one that is no longer showing counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the first view of the dialog whose text is the given text. */
    protected static void clickText(Dialog dialog, String text) {
        // Searches the whole dialog window; the first match in depth-first order gets
        // performClick, without the debounce reset that tap does.
        View view = findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
    }

    protected static View findText(View view, String text) {
        // The whole text must match exactly, case included.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first: the first child subtree holding a match wins, and later children are
            // not searched.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
