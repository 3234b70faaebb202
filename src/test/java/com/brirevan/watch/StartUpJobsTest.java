/*
 * Runs the start-up paths against the backend server and checks them through the requests it logs
 * and the services and activities Robolectric records. The launch test stores a server environment
 * whose domains all point at the backend before MainActivity starts, then runs the recorded
 * AppInitService intent by hand. The launcher test resets the per-watch sync times to check the
 * once-a-minute limit. The release test shows that only an XTC build opens the update popup.
 * Process-wide statics are reset with setStatic so that state left by an earlier test cannot
 * change the outcome.
 */
package com.brirevan.watch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.settings.appconfig.ConfigBeanConvert;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.http.HttpDataTool;
import com.brirevan.watch.view.home.manager.LauncherTaskManager;
import com.brirevan.system.time.SystemTimeControl;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S01: the start from the launcher initialises the app and runs AppInitService, which fetches the
 * server environment (S13) and the signed-in account's data; S07: home's launcher tasks sync the
 * current watch (once a minute) and run the delayed tasks; S11: a newer release found by the update
 * check is offered in a popup.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest extends AppTestEnv {

    @Test
    public void theLaunchInitialisesTheAppAndItsStartService() throws Exception {
        // ME's account record with authId 1 is placed in the backend store for the account
        // requests to find.
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", ME);
        account.put("mobileId", ME);
        account.put("authId", 1);
        backend.store().put("mobile_account", ME, account);
        // the host's part: the app's server environment names the stand-in
        DomainEntity local = new DomainEntity();
        local.setDomainId("9");
        local.setName("stand-in");
        // Each setter is called by reflection under the name set<Domain>Domain, for example
        // setWatchDomain, so all seven service domains point at the backend's base URL.
        for (String domain : new String[]{"Watch", "Chat", "Location", "Points", "Activity", "Sso", "Sport"}) {
            DomainEntity.class.getMethod("set" + domain + "Domain", String.class).invoke(local, backend.getBaseUrl());
        }
        // The entity is both saved through DomainEntityDao and passed into ConfigServiceImpl as
        // the current config, so the stored environment and the one in memory both name the
        // backend.
        new DomainEntityDao(app).save(local);
        AppConfigInfo config = new AppConfigInfo();
        config.setDomainInfo(ConfigBeanConvert.toDomainInfo(local));
        ConfigServiceImpl.getInstance(app).updateConfig(config);
        SoLoader.setInTestMode();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();

        final Intent[] started = new Intent[1];
        // Started services are consumed one by one. Any that are not AppInitService are skipped,
        // and the loop ends once its intent has been seen.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && AppInitService.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // the server clock is asked once per process
        setStatic(SystemTimeControl.class, "isSuccess", false);
        setStatic(SystemTimeControl.class, "isRequesting", false);
        // The service start was only recorded, so the intent service is built here and given the
        // recorded intent directly.
        Robolectric.buildIntentService(AppInitService.class, started[0]).create().startCommand(0, 1);
        // the server clock and the signed-in account's data come from the server the config names
        waitFor(() -> backend.lastRequest("/system/time") != null
                && backend.lastRequest("/mobileinit/authid") != null);
    }

    @Test
    public void launcherTasksSyncTheCurrentWatchAndRunTheDelayedTasks() throws Exception {
        // lastSyncTimes holds the time of the last sync per key; an empty map means no watch
        // counts as synced yet.
        setStatic(LauncherTaskManager.class, "lastSyncTimes", new HashMap<String, Long>());
        // A plain Activity is enough as the screen the manager runs its tasks on.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new LauncherTaskManager(home).startLauncherTask();
        // the watch's class mode comes with the sync; module switches and the HttpDNS settings with the delayed tasks
        waitFor(() -> backend.lastRequest("/classmode/" + WATCH_ID) != null
                && backend.lastRequest("/server/moduleswitch/getForAppByParam") != null
                && backend.lastRequest("/httpdns/info") != null
                && ("http://" + HttpDataTool.getInstance(app).getIp()).equals(backend.getBaseUrl()));
        // the watch was synced as the launcher tasks ended: not again within the minute
        assertFalse(LauncherTaskManager.checkAndSyncComponentData(app).toBlocking().single());
        // Emptying the map again makes the next call sync. This shows that the false above came
        // from the recorded time, not from a failure.
        setStatic(LauncherTaskManager.class, "lastSyncTimes", new HashMap<String, Long>());
        assertTrue(LauncherTaskManager.checkAndSyncComponentData(app).toBlocking().single());
    }

    @Test
    public void aNewerReleaseIsOfferedInAPopup() throws Exception {
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version", "99.0.1");
        release.put("size", 2048);
        release.put("type", 1);
        release.put("releaseNote", "{\"release\":[\"Faster chat\"]}");
        backend.store().put("app_version", "latest", release);
        // this build (imoo, as XtcApplication sets it) is not updated by the app
        AppSettingApi.checkAppLastVerFromNetToPopup(app);
        shadowOf(Looper.getMainLooper()).idle();
        // While the build type is IMOO, no version request reaches the backend.
        assertNull(backend.lastRequest("/version/latest"));

        // the popup queue is process-wide: a fresh process has shown none and is not in the background
        for (String flag : new String[]{"hasInited", "firstStarted", "thirdStarted", "lastStarted", "dialogHasPoppedUp", "hasGoneBackground"}) {
            setStatic(PopupActivityManager.class, flag, false);
        }
        setStatic(PopupActivityManager.class, "secondStartedCounts", 0);
        setStatic(PopupActivityManager.class, "homepageUseable", true);
        // Switching the build type to XTC enables the check. The finally block restores IMOO so
        // later tests see the default type even if this one fails.
        AppFunSupportUtil.setApkType(AppFunSupportUtil.AppType.XTC);
        try {
            AppSettingApi.checkAppLastVerFromNetToPopup(app);
            final Intent[] popup = new Intent[1];
            waitFor(() -> (popup[0] = shadowOf(app).getNextStartedActivity()) != null);
            // The stored version 99.0.1 leads to CustomActivity14 being started as the popup.
            assertEquals(CustomActivity14.class.getName(), popup[0].getComponent().getClassName());
        } finally {
            AppFunSupportUtil.setApkType(AppFunSupportUtil.AppType.IMOO);
        }
    }
}
