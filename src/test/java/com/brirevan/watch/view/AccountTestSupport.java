package com.brirevan.watch.view;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.Component;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.robolectric.shadows.ShadowToast;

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
        initApp(context);
        BackendServer backend = BackendServer.start();
        DomainManager.setServerUrl(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        config.setBaseUrl(DomainManager.getServerUrl());
        config.setAppVersion("A_5.9.0");
        config.setAppBrand("imoo");
        config.setAppLanguage("en-US");
        HttpManager.getInstance(context).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });
        HttpManager.getInstance(context).updateAccountInfo(null);
        HttpDataTool.getInstance(context).clearEncSwitch();
        HttpDataTool.getInstance(context).clearRsaPublicKey();
        ToastUtil.init((android.app.Application) context.getApplicationContext());
        return backend;
    }

    /** What XtcApplication sets up (CommonBiz) before any screen: the app context, files, images and database. */
    public static void initApp(Context context) {
        android.app.Application app = (android.app.Application) context.getApplicationContext();
        XtcApplication.mContext = app;
        AppFunSupportUtil.setApkType("imoo");
        SoLoader.setInTestMode();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        PhoneFolderManager.init(app, "watch");
        MainModuleDatabaseHelper.getInstance().createDatabase(app, false);
        ServiceFactory.clear();
        Component.registerComponents(app);
        ImPhoneApi.initCore(app);
        // without the start permissions XtcApplication opens MainActivity; the tests open their own screens
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** Closes the database opened by initApp. */
    public static void closeApp() {
        MainModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(MainModuleDatabaseHelper.TABLE_NAME);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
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

    /** Text of the latest toast, or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = (TextView) toast.getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        return text == null ? null : text.getText().toString();
    }
}
