/*
 * Base class for app-level Robolectric tests. startEnvironment rebuilds the process-wide state
 * each test needs, and stopEnvironment takes it down again. Statics left by an earlier test's
 * application are reset by reflection. The main database is recreated and seeded with a logged-in
 * phone m1 bound to watch w1. Every domain is aimed at a BackendServer started for the test, and
 * the router, IM core and http layer are set up with that account. The helpers build IM messages,
 * wrap them as pushes and run WatchSystemService on them, so subclasses can drive push handling
 * without a real IM connection.
 */
package com.brirevan.watch;

import com.brirevan.watch.view.AccountTestSupport;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.push.store.DBHelper;
import com.brirevan.im.core.push.store.dao.DetectInfoDao;
import com.brirevan.im.core.push.store.dao.ServerConfigDao;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.videocall.utils.VideoChatStateManager;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app part's tests share: the application (XtcApplication, as the manifest names it), a
 * signed-in phone (mobile m1, admin of watch w1) in the app's database with w1 current, the
 * components registered as CommonBiz registers them, and the http layer pointed at the backend
 * stand-in through HttpInit.
 */
public abstract class AppTestEnv {

    /**
     * These are the ids seeded into the database below, and message() and push() stamp them on
     * every message they build.
     */
    protected static final String ME = "m1";
    protected static final String WATCH_ID = "w1";
    /** The watch's account on the IM server. */
    protected static final long WATCH_IM_ID = 20002;

    /**
     * app, backend and me are set anew in every startEnvironment; backend must be stopped in
     * stopEnvironment or its server outlives the test.
     */
    protected XtcApplication app;
    protected BackendServer backend;
    protected MobileAccount me;

    @Before
    public void startEnvironment() throws Exception {
        app = (XtcApplication) RuntimeEnvironment.getApplication();
        // process-wide singletons made by an earlier test's application
        setStatic(CommonBiz.class, "application", app);
        // The IM listener and the video-call state singleton are nulled so they are built again
        // against this application when next needed.
        setStatic(WatchSystemService.class, "sOnImReceiverListener", null);
        setStatic(VideoChatStateManager.class, "instance", null);
        ToastUtil.init(app);
        ServiceFactory.clear();
        AccountTestSupport.signPackage(app);
        // The main database must exist before the DAOs below write the account, watch and relation
        // into it.
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);

        // One server is started per test, and every domain below gets its base URL, so all http
        // traffic of the test lands on it.
        backend = BackendServer.start();
        DomainManager.setServerUrl(backend.getBaseUrl());
        DomainManager.setLocationAddr(backend.getBaseUrl());
        DomainManager.setSchoolGuardAddr(backend.getBaseUrl());
        DomainManager.setSportAddr(backend.getBaseUrl());
        DomainManager.setIntegralAddr(backend.getBaseUrl());
        me = new MobileAccount();
        me.setMobileId(ME);
        me.setNumber("13800000001");
        me.setAuthId(1);
        me.setToken("token-1");
        me.setLoginStatus(1);
        me.setLoginTime(1000L);
        // m1 is stored with login status 1 and a token, and the same object is handed to HttpInit
        // further down.
        new MobileAccountDao(app).create(me);
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        watch.setWatchAccountId(WATCH_ID);
        watch.setName("Lily");
        watch.setBattery(90);
        new WatchAccountDao(app).create(watch);
        MobileWatch relation = new MobileWatch();
        relation.setMobileId(ME);
        relation.setWatchId(WATCH_ID);
        relation.setBindType(1);
        relation.setMobileWatchId("mw1");
        // The relation stores WATCH_IM_ID as JSON, for example {"imAccountId":20002}; push() sets
        // the same id on each PushMessage it builds.
        relation.setImDialogIds("{\"imAccountId\":" + WATCH_IM_ID + "}");
        new MobileWatchDao(app).insert(relation);
        // w1 is saved as m1's current watch, so screens and handlers in the tests start on it.
        SharedTool.getInstance(app).saveCurrentWatchId(ME, WATCH_ID);

        // as CommonBiz.initThirdService does, once per process: the router forgets earlier tests' components
        ((java.util.List<?>) staticField(Router.class, "relations")).clear();
        ((java.util.Map<?, ?>) staticField(Router.class, "components")).clear();
        // The router's relation list and component map are emptied just before this, so each
        // component is registered once and not again on top of an earlier test's.
        Component.registerComponents(app);
        ImPhoneApi.initCore(app);
        HttpInit.initHttp(app, me, "imoo", "en-US");
        HttpDataTool.getInstance(app).clearEncSwitch();
        // XtcApplication.onCreate asked for MainActivity, as it does while the permissions are missing
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stopEnvironment() throws Exception {
        // IMPhone is destroyed before its singletons are nulled, so the next test's getInstance
        // calls build new ones bound to its own application.
        IMPhone.getInstance(app).destroy();
        for (Class<?> type : new Class<?>[]{IMPhone.class, ManagerFactory.class, DBHelper.class,
                DetectInfoDao.class, ServerConfigDao.class}) {
            setStatic(type, "instance", null);
        }
        // The IM push database is deleted so the next test's DBHelper starts from an empty file.
        app.deleteDatabase("im_push.db");
        backend.stop();
        // The main database is closed and unregistered by name so that createDatabase in the next
        // test can open it anew.
        MainModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(MainModuleDatabaseHelper.getInstance().getDatabaseName());
        EventBus.clearCaches();
        // isBackground is a static that some tests set to false; it is put back to true so the
        // next test starts in the background.
        XtcApplication.isBackground = true;
    }

    /** An IM message of the given type for w1. */
    protected static ImMessage message(int type, String content) {
        ImMessage message = new ImMessage();
        message.setType(type);
        message.setWatchId(WATCH_ID);
        message.setContent(content);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }

    /** The message as the IM layer hands it to WatchSystemService. */
    protected static String push(ImMessage message) {
        PushMessage pushMessage = new PushMessage();
        // The PushMessage carries msgType 1, w1's IM account id and the message type; the
        // ImMessage goes into msg as UTF-8 JSON bytes, and the whole PushMessage is returned as a
        // JSON string.
        pushMessage.setMsgType(1);
        pushMessage.setImAccountId(WATCH_IM_ID);
        pushMessage.setContentType(message.getType());
        pushMessage.setCreateTime(System.currentTimeMillis());
        pushMessage.setMsg(JSONUtil.toJSON(message).getBytes(Charset.forName("utf-8")));
        return JSONUtil.toJSON(pushMessage);
    }

    /** Runs WatchSystemService with the command the start helpers build. */
    protected WatchSystemService runService(Intent command) {
        ServiceController<WatchSystemService> controller = Robolectric.buildService(WatchSystemService.class, command);
        controller.create().startCommand(0, 1);
        return controller.get();
    }

    /** Hands an IM push to the service as WatchSystemService.startService does. */
    protected void dispatch(ImMessage message) {
        // Under Robolectric startService only records the intent; the next line takes that intent
        // back and runs the service on it.
        WatchSystemService.startService(app, WatchSystemService.imPushTaskType, -1, push(message));
        runService(shadowOf(app).getNextStartedService());
        // the keep-alive service started its inner service as it was created
        Intent inner = shadowOf(app).peekNextStartedService();
        if (inner != null && WatchSystemService.InnerService.class.getName().equals(inner.getComponent().getClassName())) {
            shadowOf(app).getNextStartedService();
        }
    }

    protected void dispatch(int type, String content) {
        dispatch(message(type, content));
    }

    protected WatchAccount localWatch() {
        return new WatchAccountDao(app).queryByWatchId(WATCH_ID);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and idles the main looper each time so posted work can run. After 10 s
        // it calls the condition once more and asserts it, so a slow condition fails with a
        // message instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * getDeclaredField looks only at the class itself, so the field must be declared on type, not
     * on one of its superclasses; private statics are reached through setAccessible.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
