/*
 * Builds a signed-in app for the life-area tests: one phone, one watch and the relation between
 * them are written to the app database, the account component is answered from those same objects,
 * and the store, sport, integral and activity domains point at a fresh BackendServer.
 * startEnvironment runs before each test and stopEnvironment after it, so every test starts with
 * the same three records and an empty backend. Subclasses drive screens through open, idle and
 * waitFor, and read results through lastToast. The order of steps matters: the context and
 * database exist before any record is written, and the services are registered last.
 */
package com.brirevan.watch.view;

import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.CloudServiceImpl;
import com.brirevan.component.serviceimpl.ShareServiceImpl;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.shared.SharedTool;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the life tests share: the app's database with a signed-in phone (mobile 1001, "Dad") whose
 * current watch is w1 ("Lily"), the account component answering from the same records, and the
 * backend stand-in with the app's http layer pointed at it.
 */
public abstract class LifeTestEnv {

    /**
     * These two ids are the keys that tie the three records together; the relation row, the saved
     * current ids and the proxy's answers all repeat them.
     */
    public static final String WATCH_ID = "w1";
    public static final String ME = "1001";

    protected Application app;
    protected BackendServer backend;
    /**
     * The proxy answers with these same objects, so a test that changes one of them changes what
     * the account component reports.
     */
    protected final MobileAccount me = new MobileAccount();
    protected final WatchAccount watch = new WatchAccount();
    protected final MobileWatch relation = new MobileWatch();

    @Before
    public void startEnvironment() throws Exception {
        // The static context is set first because the calls after it may reach the application
        // through it.
        app = RuntimeEnvironment.getApplication();
        XtcApplication.mContext = app;
        AppFunSupportUtil.setApkType(AppFunSupportUtil.AppType.XTC);
        AccountTestSupport.signPackage(app);
        // what an earlier test's home screen left listening to the tables
        DataUpdateManager.getInstance().removeAll();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PhoneFolderManager.init(app, "watch");
        MainModuleDatabaseHelper.getInstance().createDatabase(app, false);
        // The backend is started before the domains are set, since its base URL is only known once
        // it runs.
        backend = AccountTestSupport.startBackend(app);
        // the app-config domains of the life areas, as the start points them at the stand-in
        DomainManager.setStoreAddr(backend.getBaseUrl());
        DomainManager.setSportAddr(backend.getBaseUrl());
        DomainManager.setIntegralAddr(backend.getBaseUrl());
        DomainManager.setActivityAddr(backend.getBaseUrl());
        // Called after the domains change, so the factory holds nothing from an earlier test.
        ServiceFactory.clear();

        // A login status of 1 together with the saved current ids below is what makes the app
        // treat 1001 as signed in with w1 as the current watch.
        me.setMobileId(ME);
        me.setLoginStatus(1);
        new MobileAccountDao(app).create(me);
        watch.setWatchId(WATCH_ID);
        watch.setWatchAccountId(WATCH_ID);
        watch.setName("Lily");
        watch.setOffTimeSwitch(0);
        new WatchAccountDao(app).create(watch);
        relation.setMobileId(ME);
        relation.setWatchId(WATCH_ID);
        relation.setRelation("Dad");
        relation.setBindType(1);
        new MobileWatchDao(app).insert(relation);
        // Saved after the rows are written, so the current ids always name records that already
        // exist.
        SharedTool.getInstance(app).saveCurrentId(ME, WATCH_ID);

        // Only getApplicationContext gets an answer; every other method returns null, so any
        // method of this interface with a primitive return type would fail when that null is
        // unboxed.
        Router.registerService(IBuildConfigService.class, (IBuildConfigService) Proxy.newProxyInstance(
                IBuildConfigService.class.getClassLoader(), new Class[]{IBuildConfigService.class},
                (proxy, method, args) -> "getApplicationContext".equals(method.getName()) ? app : null));
        Router.registerService(IAccountInfoService.class, (IAccountInfoService) Proxy.newProxyInstance(
                IAccountInfoService.class.getClassLoader(), new Class[]{IAccountInfoService.class},
                (proxy, method, args) -> account(method.getName(), args)));
        Router.registerService(IShareService.class, new ShareServiceImpl());
        Router.registerService(ICloudService.class, new CloudServiceImpl());
    }

    /**
     * Answers each account call by method name. For the two id lookups, the second argument is
     * compared with the relation's dialog ids. For example, getWatchIdByDialogId with args[1]
     * equal to the family chat dialog id returns "w1". If the relation has no dialog ids, or the
     * id differs, the answer is null. Any name not listed also returns null.
     */
    private Object account(String name, Object[] args) {
        ImAccountInfo ids = relation.getDialogIds();
        switch (name) {
            case "getWatchIdByDialogId":
                return ids != null && args[1].equals(ids.getFamilyChatDialogId()) ? WATCH_ID : null;
            case "getWatchIdByWatchImAccountId":
                return ids != null && args[1].equals(ids.getImAccountId()) ? WATCH_ID : null;
            case "getCurrentWatch":
            case "getWatchByWatchId":
                // This re-reads the database, whereas getAllWatches returns the field itself. A
                // change to the watch field that is not saved therefore shows in one answer but
                // not in the other.
                return new WatchAccountDao(app).queryByWatchId(WATCH_ID);
            case "getMobileAccount":
                return me;
            case "getCurrentMobileWatch":
            case "getByMobileIdAndWatchId":
                return relation;
            case "getAllWatches": {
                List<WatchAccount> watches = new ArrayList<>();
                watches.add(watch);
                return watches;
            }
            case "getCurrentRelationShip":
                return relation.getRelation();
            case "isBindWatch":
            case "containWatch":
                return true;
            default:
                return null;
        }
    }

    @After
    public void stopEnvironment() {
        // The backend is stopped and the database is closed and then unregistered, so the next
        // test's createDatabase starts on a new registration.
        backend.stop();
        MainModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(MainModuleDatabaseHelper.TABLE_NAME);
    }

    /** Opens a screen as its caller does and runs it to the resumed state. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() carries the screen through create, start and resume; idle then runs whatever
        // those steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        AccountTestSupport.waitFor(condition);
    }

    /**
     * Guarded buttons drop a click that comes within half a second of the previous one
     * (BusinessUtil.isFastDoubleClick), as a person's second tap would be.
     */
    protected void pauseBetweenTaps() throws InterruptedException {
        // 600 ms is above the 500 ms guard by 100 ms, so the next tap counts as a new click.
        Thread.sleep(600);
    }

    protected String lastToast() {
        return AccountTestSupport.lastToast();
    }
}
