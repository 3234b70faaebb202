/*
 * Builds the environment that every settings test runs in. It starts a backend server and points
 * the app's domain and http layer at it, creates the encrypted main database with the settings
 * tables, and registers services with the Router. The settings part's own services are registered
 * as real implementations, and other parts' services as proxies that answer with a fixed logged-in
 * account. The constructor must run before any screen opens, and close must run after each test,
 * because Router entries, the database registration and the running server would otherwise reach
 * the next test. The static helpers drive Robolectric's main looper, dialogs, toasts and started
 * activities for the test classes.
 */
package com.brirevan.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.IModuleSwitchService;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.settings.IAppSettingService;
import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.component.api.settings.ILogUploadService;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.component.api.changephone.IChangePhoneService;
import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.watch.IAccountSettingService;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.api.watch.IIntegralService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppConfigServiceImpl;
import com.brirevan.component.serviceimpl.AppSettingServiceImpl;
import com.brirevan.component.serviceimpl.AppSwitchServiceImpl;
import com.brirevan.component.serviceimpl.ChangePhoneComponentServiceImpl;
import com.brirevan.component.serviceimpl.DebugServiceImpl;
import com.brirevan.component.serviceimpl.LogUploadServiceImpl;
import com.brirevan.component.serviceimpl.ModuleSwitchServiceOuterImpl;
import com.brirevan.component.serviceimpl.ShareServiceImpl;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host and the other parts do for the settings part's tests: the backend stand-in with the
 * app's http layer pointed at it, the settings tables of the main database, the part's component
 * services registered with the Router as its component does, and a logged-in account (the account
 * part's services answer with it and record what they are asked).
 */
public final class SettingsTestSupport {

    /**
     * Fixed account values that the account proxy answers with. Tests compare requests and screens
     * against them; for example, MOBILE_ID is checked in the version request body.
     */
    public static final String MOBILE_ID = "m-1001";
    public static final String NUMBER = "13512345678";
    public static final String PASSWORD = "watch2024";
    public static final String WATCH_ID = "w-2001";
    public static final int AUTH_ID = 100001;

    /**
     * The application's shadow records activities that are started through APIs using this
     * context, which is how the tests find the intents they build screens from.
     */
    public final Application context = RuntimeEnvironment.getApplication();
    public final BackendServer backend;
    /** Names of the other parts' service methods called, in order. */
    public final List<String> partCalls = new ArrayList<>();
    /**
     * Not final, so a test can replace the logged-in account. The proxy reads this field on every
     * call, so a replacement takes effect at once.
     */
    public MobileAccount mobileAccount;
    public final WatchAccount watchAccount;
    /**
     * Created at field initialisation but only opened by createDatabase in the constructor. close
     * later closes it and unregisters it by its database name.
     */
    private final MainDatabase database = new MainDatabase();

    public SettingsTestSupport() {
        // The server starts first because its base url is needed for the domain setting that
        // follows.
        backend = BackendServer.start();
        ServiceFactory.clear();
        // as HttpInit does, with the address set through the app's own setter
        DomainManager.setServerUrl(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        // The base url is read back from DomainManager after being set, so the http layer and
        // DomainManager hold the same address.
        config.setBaseUrl(DomainManager.getServerUrl());
        config.setAppVersion("A_5.9.0");
        // HttpManager is reached through getInstance in every test, so its config and account info
        // are set again here instead of relying on values left by an earlier test.
        HttpManager.getInstance(context).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });
        HttpManager.getInstance(context).updateAccountInfo(null);
        HttpDataTool.getInstance(context).clearEncSwitch();
        ToastUtil.init(context);
        // The database is created and registered before any DAO or screen touches the settings
        // tables.
        database.createDatabase(context, true);
        // opened here, on the test's thread, before screens reach it from io threads
        new com.brirevan.settings.dao.AppConfigDao(context).queryForAll();

        // The account and watch are built before the services are registered, because the proxies
        // return these fields as soon as a screen asks for them.
        mobileAccount = new MobileAccount();
        mobileAccount.setMobileId(MOBILE_ID);
        mobileAccount.setNumber(NUMBER);
        mobileAccount.setAuthId(AUTH_ID);
        mobileAccount.setToken("token-1");
        watchAccount = new WatchAccount();
        watchAccount.setWatchId(WATCH_ID);
        watchAccount.setInnerModel("Y01");

        // as XtcApplication does
        AppFunSupportUtil.setApkType("imoo");
        // Other parts' services are proxies from partService, while the settings part's own
        // services are the real implementations. Screens therefore run real settings code and get
        // recorded, empty answers from everything else. Every registration goes through register,
        // so close can remove it again.
        register(IBuildConfigService.class, partService(IBuildConfigService.class));
        register(IAccountInfoService.class, partService(IAccountInfoService.class));
        register(IAccountSettingService.class, partService(IAccountSettingService.class));
        register(IH5Service.class, partService(IH5Service.class));
        register(IIntegralService.class, partService(IIntegralService.class));
        register(IAppSettingService.class, new AppSettingServiceImpl(context));
        register(IDebugService.class, new DebugServiceImpl());
        register(IAppConfigService.class, new AppConfigServiceImpl());
        register(ILogUploadService.class, new LogUploadServiceImpl(context));
        register(IChangePhoneService.class, new ChangePhoneComponentServiceImpl());
        register(IShareService.class, new ShareServiceImpl());
        register(IModuleSwitchService.class, new ModuleSwitchServiceOuterImpl());
        register(IAppSwitchService.class, new AppSwitchServiceImpl());
    }

    /**
     * The types this instance registered. close removes exactly these from the Router and leaves
     * any other registrations in place.
     */
    private final List<Class<?>> registered = new ArrayList<>();

    /**
     * Registers the service with the Router and records its type, so the two lists always match.
     */
    private void register(Class<?> type, Object service) {
        Router.registerService(type, service);
        registered.add(type);
    }

    /**
     * Reaches the Router's private static services map by reflection; get(null) works because the
     * field is static. It removes the recorded types, then stops the server, and finally closes
     * the database and unregisters it by name.
     */
    public void close() throws ReflectiveOperationException {
        // the Router keeps services for the whole test run: the ones registered here go again
        java.lang.reflect.Field services = Router.class.getDeclaredField("services");
        services.setAccessible(true);
        for (Class<?> type : registered) {
            ((java.util.Map<?, ?>) services.get(null)).remove(type);
        }
        backend.stop();
        database.getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(database.getDatabaseName());
    }

    /**
     * A service of another part (account, H5, app): the logged-in account and watch, the default H5
     * addresses; other calls are recorded and answer nothing.
     */
    @SuppressWarnings("unchecked")
    private <T> T partService(Class<T> type) {
        // Every call on any proxy is added to partCalls by method name before it is dispatched,
        // including calls that are answered with account data. Tests can therefore check both
        // whether another part was asked and in which order.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            partCalls.add(method.getName());
            switch (method.getName()) {
                case "getMobileAccount":
                    return mobileAccount;
                case "getCurrentWatch":
                    return watchAccount;
                case "getApplicationContext":
                    return context;
                // Returns the third argument unchanged. The caller must pass at least three
                // arguments, otherwise args[2] throws ArrayIndexOutOfBoundsException.
                case "getH5Url":
                    // the H5 part answers the default address while it knows no other
                    return args[2];
                case "getH5CachePath":
                    return context.getCacheDir().getAbsolutePath();
                default:
                    // A null cannot be unboxed for a primitive return type. boolean therefore
                    // answers false and int answers 0, and object types get null.
                    Class<?> returnType = method.getReturnType();
                    if (returnType == boolean.class) {
                        return false;
                    }
                    if (returnType == int.class || returnType == long.class) {
                        return 0;
                    }
                    return null;
            }
        });
    }

    /** A module switch of the current watch as the server sends it; ModuleSwitchServiceImpl saves it. */
    public void serverModuleSwitch(int module, int display) {
        // Stores a one-element list under WATCH_ID, so a module switch request for the current
        // watch finds it. For example, serverModuleSwitch(3, 1) stores [{module=3, display=1}].
        List<Object> switches = new ArrayList<>();
        java.util.Map<String, Object> item = new java.util.LinkedHashMap<>();
        item.put("module", module);
        item.put("display", display);
        switches.add(item);
        backend.store().put("module_switch", WATCH_ID, switches);
    }

    /** Runs what the main thread has queued, and what the io threads post to it meanwhile. */
    public static void idle() {
        // Runs 25 rounds, each idling the main looper and then sleeping 20 ms, which gives io
        // threads about 500 ms to post back. The final idle runs whatever they posted during the
        // last sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the activity's queue, so each started
        // activity can be claimed once. It throws AssertionError when nothing was started or when
        // a different class was started.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " started, got " + intent);
        }
        // setup takes the activity through create, start and resume, so its views are laid out
        // when the method returns.
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the toast shown last (ToastUtil shows it in its own view). */
    public static String lastToast() {
        // Returns null when no toast has been shown. Otherwise it reads the text from ToastUtil's
        // custom layout, because that view holds the message.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content))
                .getText().toString();
    }

    /** Taps a view of the dialog shown last. */
    public static void tapDialog(int viewId) {
        // A dialog must be showing and must contain viewId, otherwise a NullPointerException
        // follows. The idle afterwards lets the effects of the click settle before the caller
        // asserts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(viewId);
        view.performClick();
        idle();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main database's settings tables (the app's main database helper registers them too). */
    private static class MainDatabase extends BaseSqlDatabaseHelper {
        @Override
        public SQLiteDatabase.CursorFactory getCursorFactory() {
            return null;
        }

        @Override
        public String getDatabaseName() {
            return "encrypted_watch_3.db";
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }

        @Override
        public String getDbPassword() {
            return EncryptDatabaseUtil.getPassword();
        }

        @Override
        public void registerTables() {
            addTable(DomainEntity.class);
            addTable(AppConfig.class);
            addTable(LogStrategy.class);
            addTable(ModuleSwitch.class);
            addTable(DbSwitchBean.class);
            addTable(DbSwitchConfigBean.class);
        }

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
