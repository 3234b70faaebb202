package com.brirevan.location;

import android.app.Application;
import net.sqlcipher.database.SQLiteDatabase;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.j256.ormlite.support.ConnectionSource;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import rx.Observable;
import standin.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host and the parts below give the location screens in a test: the backend stand-in
 * with the app's addresses pointed at it, one bound watch and its parent's phone account, and the
 * app database with the location tables.
 */
public final class LocationTestEnv {

    public static final String WATCH_ID = "watch-1";
    public static final String MOBILE_ID = "mobile-1";
    /**
     * The name under which the database is registered; stop unregisters it by this name.
     */
    private static final String DATABASE = "encrypted_watch_3.db";

    public final Application app;
    public final BackendServer backend;
    public final WatchAccount watch;
    /**
     * Owned by this environment; stop closes its database.
     */
    private final LocationDatabase database;

    private LocationTestEnv() {
        app = RuntimeEnvironment.getApplication();
        ToastUtil.init(app);
        // as the application does at start (the mainland app)
        AppFunSupportUtil.setApkType(AppFunSupportUtil.AppType.XTC);
        SDKInitializer.initialize(app);
        // ServiceFactory is cleared before the new services are set up, and stop clears it again.
        ServiceFactory.clear();
        backend = BackendServer.start();
        DomainManager.setServerUrl(backend.getBaseUrl());
        DomainManager.setLocationAddr(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        // The base URL is read back from DomainManager, so the HTTP layer and the domain settings
        // agree.
        config.setBaseUrl(DomainManager.getServerUrl());
        config.setAppVersion("A_5.9.0");
        config.setAppBrand("imoo");
        config.setAppLanguage("en-US");
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.setMobileId(MOBILE_ID);
        // The listener always returns the same AccountInfo, which holds only the phone account id.
        HttpManager.getInstance(app).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return accountInfo;
            }
        });
        HttpManager.getInstance(app).updateAccountInfo(accountInfo);
        HttpDataTool.getInstance(app).clearEncSwitch();

        watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        watch.setName("Lily");
        watch.setNumber("13800000001");
        watch.setBindNumber("B100001");
        watch.setInnerModel("I13");
        watch.setFirmware("3.10");
        final MobileAccount mobile = new MobileAccount();
        mobile.setMobileId(MOBILE_ID);
        mobile.setNumber("13900000002");

        // Proxies made by service stand in for other parts' components. Only getApplicationContext
        // is answered here; every other call gets service's defaults.
        Router.registerService(IBuildConfigService.class, service(IBuildConfigService.class, (name, args) ->
                "getApplicationContext".equals(name) ? app : null));
        Router.registerService(IAccountInfoService.class, service(IAccountInfoService.class, (name, args) -> {
            switch (name) {
                case "getCurrentWatch":
                    return watch;
                case "getWatchByWatchId":
                    // The watch id is the second argument. Only the one bound watch is known, so
                    // any other id gives null.
                    return WATCH_ID.equals(args[1]) ? watch : null;
                case "getMobileAccount":
                    return mobile;
                default:
                    return null;
            }
        }));

        database = new LocationDatabase();
        database.createDatabase(app, true);

        // the screens drop a tap within half a second of the last one, process-wide: a tap of an
        // earlier test in this JVM must not swallow this test's first tap
        try {
            // Sets the static field to 0 so the first tap of this test counts as long after any
            // earlier one.
            java.lang.reflect.Field lastClick = LocationFunctionHelper.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of leaving the tap guard set.
            throw new AssertionError(e);
        }
    }

    public static LocationTestEnv start() {
        return new LocationTestEnv();
    }

    public void stop() {
        // The database is closed before its name is unregistered, so the next test can register
        // and open a database of the same name.
        backend.stop();
        database.getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(DATABASE);
        ServiceFactory.clear();
    }

    /**
     * A component of another part, answered by the given function; calls it does not answer get
     * false, 0, an empty Observable or null.
     */
    public interface Answer {
        /**
         * args is null for a method without parameters, as Proxy passes it. A null result counts
         * as no answer.
         */
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type, final Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A null answer and no answer are the same, so a boolean method answered with null
            // still returns false.
            Object result = answer.answer(method.getName(), args);
            if (result != null) {
                return result;
            }
            Class<?> returnType = method.getReturnType();
            if (returnType == boolean.class) {
                return false;
            } else if (returnType == int.class || returnType == long.class || returnType == float.class
                    || returnType == double.class) {
                // The (Object) casts keep the branches apart. Without them the conditional would
                // promote all four to double, so an int method would get 0.0 as a Double, which
                // the proxy cannot unbox to int and fails with a ClassCastException.
                return returnType == int.class ? (Object) 0 : returnType == long.class ? (Object) 0L
                        : returnType == float.class ? (Object) 0f : (Object) 0d;
            } else if (returnType == Observable.class) {
                // An empty Observable completes without items, so a subscriber to an unanswered
                // call gets no data rather than a null.
                return Observable.empty();
            }
            // Any other return type, void included, gets null.
            return null;
        });
    }

    /**
     * Sends a JSON body to the stand-in as the watch would (its own reports, not the app's calls).
     */
    public String watchPost(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body. An empty body gives an empty string.
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (Exception e) {
            // getInputStream throws for an error status, so a refused post fails the test as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The watch reports where it is.
     */
    public void reportPosition(double latitude, double longitude, long time, String poi, String address) {
        // poi and address are pasted into JSON strings as they are, so they must hold no quote or
        // backslash. time is sent as createTime.
        watchPost("/standin/watch/location", "{\"watchId\":\"" + WATCH_ID + "\",\"latitude\":" + latitude
                + ",\"longitude\":" + longitude + ",\"radius\":30,\"type\":1,\"createTime\":" + time
                + ",\"poi\":\"" + poi + "\",\"desc\":\"" + address + "\"}");
    }

    /** Text of the last toast the app showed (ToastUtil draws it in its own view). */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // ToastUtil shows a custom view, so the text is read from its text view rather than from
        // the toast itself.
        android.widget.TextView text = (android.widget.TextView) toast.getView().findViewById(R.id.tv_toast_drawer_content);
        return text.getText().toString();
    }

    public static void idle() {
        // Runs the tasks due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (its clock moving on 50 ms a round) until the condition holds; server
     * calls answer on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Moving the clock 50 ms a round lets delayed posts fall due. Each round also
                // sleeps 20 ms, so at most 500 rounds fit in the 10 s and the looper clock moves
                // at most 25 s.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, ends the wait and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        fail("condition not met in time");
    }

    /**
     * The app database with the tables of the location part.
     */
    private static class LocationDatabase extends BaseSqlDatabaseHelper {

        @Override
        public SQLiteDatabase.CursorFactory getCursorFactory() {
            return null;
        }

        @Override
        public String getDatabaseName() {
            return DATABASE;
        }

        @Override
        public int getDatabaseVersion() {
            // Stays at 1, so the empty upgrade and downgrade hooks have nothing to migrate.
            return 1;
        }

        @Override
        public String getDbPassword() {
            return EncryptDatabaseUtil.getPassword();
        }

        @Override
        public void registerTables() {
            // These six tables are all the location part gets. A location bean outside this list
            // has no table in the test.
            addTable(DBLocation.class);
            addTable(DBLocationState.class);
            addTable(DBLocationTrack.class);
            addTable(DBNavigationDataBean.class);
            addTable(DBRectifyRecordBean.class);
            addTable(CommonAddress.class);
        }

        /**
         * No rows are added when the database is created.
         */
        @Override
        public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                      int newVersion) {
        }

        @Override
        public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
