/*
 * Sets up the app for account tests in a fixed order. initApp resets process-wide managers and
 * rebuilds the encrypted main database, then startBackend starts BackendServer and points
 * HttpManager at it. signIn and login go through MobileServiceImpl as the login screen does, and
 * addWatch, addMobile and addRelation put the records those calls read into the backend's store.
 * waitFor drives the main looper until a condition holds and reports the last toast when it does
 * not; labelled finds what a user would tap to reach a piece of text.
 */
package com.brirevan.watch.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.base.ViewCacheManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.ormlite.cache.DaoCacheObserver;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.Component;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;
import com.brirevan.watch.view.home.more.function.FunctionManager;
import com.evmerel.secureunisignon.common.net.biz.SignInService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests share: the app pointed at the backend stand-in as HttpInit does, the
 * toast text, and waiting for work that ends on the main looper.
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Starts the backend stand-in and points the app's http layer at it. */
    public static BackendServer startBackend(Context context) {
        // initApp runs first so the database and the managers exist before the http layer is set
        // up.
        initApp(context);
        BackendServer backend = BackendServer.start();
        DomainManager.setServerUrl(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        config.setBaseUrl(DomainManager.getServerUrl());
        config.setAppVersion("A_5.9.0");
        config.setAppBrand("imoo");
        config.setAppLanguage("en-US");
        // The listener returns no account and the stored account info is set to null, so no
        // account from an earlier test goes with the requests.
        HttpManager.getInstance(context).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });
        HttpManager.getInstance(context).updateAccountInfo(null);
        // The encryption switch and RSA public key kept in HttpDataTool are cleared so this test
        // does not reuse what an earlier test obtained.
        HttpDataTool.getInstance(context).clearEncSwitch();
        HttpDataTool.getInstance(context).clearRsaPublicKey();
        // ToastUtil is given this test's application rather than keeping one from an earlier test.
        ToastUtil.init((android.app.Application) context.getApplicationContext());
        return backend;
    }

    /** What XtcApplication sets up (CommonBiz) before any screen: the app context, files, images and database. */
    public static void initApp(Context context) {
        android.app.Application app = (android.app.Application) context.getApplicationContext();
        // The static app context is pointed at this test's application.
        XtcApplication.mContext = app;
        AppFunSupportUtil.setApkType("imoo");
        SoLoader.setInTestMode();
        // The guard keeps Fresco from being initialised twice in one JVM.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        PhoneFolderManager.init(app, "watch");
        // a database or home views left open by an earlier test start from nothing
        if (SqlDatabaseManager.getInstance().isExistDb(MainModuleDatabaseHelper.TABLE_NAME)) {
            closeApp();
        }
        // The view, data-update and fragment managers are process-wide, so their contents from an
        // earlier test are removed.
        ViewCacheManager.getInstance().removeAll();
        DataUpdateManager.getInstance().removeAll();
        FragmentLoadManager.getInstance().removeAll();
        FunctionManager.getInstance(app).clear();
        // clear() lets go of the manager only once it holds items; one an earlier test's application
        // made without items keeps that application, which the function items would start screens on
        try {
            java.lang.reflect.Field instance = FunctionManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The old database file is deleted and the account tables' caches are told of a change
        // before createDatabase. The new database starts empty, and no cache serves rows from the
        // deleted one.
        app.deleteDatabase(MainModuleDatabaseHelper.TABLE_NAME);
        // the account caches outlive a test: they hear that their tables changed, as on a write
        for (Class<?> table : new Class<?>[]{MobileAccount.class, MobileWatch.class, WatchAccount.class}) {
            DaoCacheObserver.publish(EncryptDatabaseUtil.extractTableName(table), null);
        }
        MainModuleDatabaseHelper.getInstance().createDatabase(app, false);
        // ServiceFactory is cleared after the new database exists, so the services it hands out
        // are built again.
        ServiceFactory.clear();
        signPackage(app);
        Component.registerComponents(app);
        ImPhoneApi.initCore(app);
        // without the start permissions XtcApplication opens MainActivity; the tests open their own screens
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /**
     * A device build is always signed; this one with a test key, which the app's safety check
     * refuses.
     */
    public static void signPackage(android.app.Application app) {
        // in place: a package installed anew would lose the manifest's services and receivers
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c0d")};
    }

    /** Closes the database opened by initApp. */
    public static void closeApp() {
        // The database is closed first and then unregistered, so the next createDatabase does not
        // find it under that name.
        MainModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(MainModuleDatabaseHelper.TABLE_NAME);
    }

    /**
     * Signs the number in as LoginActivity does (sign-in stand-in, then the backend) and waits
     * for the account to be saved; returns the phone's mobile id.
     */
    public static String signIn(Context context, String number) throws Exception {
        // Every account signed in this way gets the same password, so a test needs only the
        // number.
        SignInService.getInstance().addAccount("86", number, "Garden42");
        assertTrue("signed in", login(context, number, "Garden42"));
        // The mobile id is read from StateManager after the login has saved the account.
        return StateManager.getInstance().getCurrentMobileId(context);
    }

    /** Logs in through MobileService as LoginActivity does; true when it succeeded. */
    public static boolean login(Context context, String number, String password) throws Exception {
        // result starts at -1 for pending. onSuccess stores the watch count (0 or more) and
        // onFailed stores -2, so login is true only for a count; a number with one watch, for
        // example, gives 1 and true.
        final int[] result = {-1};
        MobileServiceImpl.getInstance(context).login(number, password, "86", new MobileService.OnLoginListener() {
            @Override
            public void onSuccess(int watchCount) {
                result[0] = watchCount;
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                result[0] = -2;
            }
        });
        // If neither callback runs, waitFor gives up after 10 s and fails with the last toast.
        waitFor(() -> result[0] != -1);
        return result[0] >= 0;
    }

    /** Puts a watch into the backend stand-in as the factory would (no family yet). */
    public static Map<String, Object> addWatch(BackendServer backend, String watchId, String bindNumber, String name) {
        Map<String, Object> watch = new LinkedHashMap<>();
        watch.put("watchId", watchId);
        watch.put("id", watchId);
        watch.put("bindNumber", bindNumber);
        watch.put("name", name);
        // The watch number is 1390000 followed by the bind number's last four characters, so bind
        // number 12345678 gives 13900005678. A bind number shorter than four characters throws.
        watch.put("number", "1390000" + bindNumber.substring(bindNumber.length() - 4));
        watch.put("innerModel", "I13");
        watch.put("model", "Z6");
        backend.store().put("watch_account", watchId, watch);
        return watch;
    }

    /** Puts another family member's phone account into the backend stand-in. */
    public static void addMobile(BackendServer backend, String mobileId, String number) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", mobileId);
        account.put("number", number);
        account.put("name", number);
        backend.store().put("mobile_account", mobileId, account);
    }

    /** Puts a relation of a phone to a watch into the backend (net types: 0 admin, 1 member, 3 applying). */
    public static void addRelation(BackendServer backend, String mobileId, String watchId, int netType, String salutation) {
        Map<String, Object> relation = new LinkedHashMap<>();
        // The relation id gives one key per phone and watch pair, for example mw-m1-w1.
        relation.put("id", "mw-" + mobileId + "-" + watchId);
        relation.put("mobileId", mobileId);
        relation.put("watchId", watchId);
        relation.put("type", netType);
        relation.put("salutation", salutation);
        backend.store().put("mobile_watch", (String) relation.get("id"), relation);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is measured on the wall clock. Each round idles the main looper, checks the
        // condition, then sleeps 20 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The condition is checked once more after the deadline, so a success at the last moment
        // still passes; otherwise the failure message carries the latest toast text.
        assertTrue("condition not met in time (last toast: " + lastToast() + ")", condition.call());
    }

    /**
     * What a person taps to reach the given words on the screen: the nearest clickable view that
     * holds them (a row's label taps its row). The words must show with a height, on the screen or
     * in a part that scrolls.
     */
    public static View labelled(Activity screen, String words) {
        View view = AppStart.find(screen.getWindow().getDecorView(), words);
        // A view with no width or height counts as not shown, such as one that is gone or not yet
        // laid out.
        assertTrue("no \"" + words + "\" shows on " + screen.getClass().getSimpleName(), view != null && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        boolean scrolls = false;
        // Walks every ancestor up to the root; scrolls becomes true if any of them is a
        // ScrollView.
        for (View up = view; up.getParent() instanceof View; up = (View) up.getParent()) {
            scrolls |= up instanceof ScrollView;
        }
        // Text past the decor view's bottom edge fails unless an ancestor scrolls. For example, a
        // label at y 1900 with height 60 in a window 1920 high ends at 1960 and fails outside a
        // ScrollView.
        assertTrue("\"" + words + "\" lies below the screen",
                scrolls || at[1] + view.getHeight() <= screen.getWindow().getDecorView().getHeight());
        // Climbs to the first clickable view, the found view itself included. If none is
        // clickable, the topmost view is returned.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Text of the latest toast, or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without its own view is reported as null, as is one whose layout lacks the
        // tv_toast_drawer_content text view.
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = (TextView) toast.getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        return text == null ? null : text.getText().toString();
    }
}
