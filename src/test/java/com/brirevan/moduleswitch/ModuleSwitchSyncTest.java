/*
 * Checks that module switches fetched through ModuleSwitchApi are saved and then drive behaviour.
 * SettingsTestSupport supplies the context, the backend and the IDs, and serverModuleSwitch sets
 * what the backend will answer for one module. initModuleSwitch is run blocking to fetch and save
 * that answer. The settings screen, or the log-collect setup, then reads the saved switch. Each
 * test changes the answer and syncs again to show that the newer value replaces the stored one.
 */
package com.brirevan.moduleswitch;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.LogUploadApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.settings.SettingsTestSupport;
import com.brirevan.settings.dao.LogStrategyDao;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.brirevan.settings.SettingsTestSupport.MOBILE_ID;
import static com.brirevan.settings.SettingsTestSupport.WATCH_ID;
import static com.brirevan.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S14 module switches: what the server switches on for the current watch is saved and decides what
 * the screens offer; a newer answer replaces it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleSwitchSyncTest {

    /**
     * Created fresh for each test and closed in tearDown.
     */
    private SettingsTestSupport support;

    @Before
    public void setUp() {
        support = new SettingsTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * Starts the settings screen the way the app does, through AppSettingApi, and builds the
     * started intent into an activity, so the row's visibility reflects the switch stored at that
     * moment.
     */
    private int changePhoneRowVisibility() {
        AppSettingApi.startSettingActivity();
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
        return activity.findViewById(com.brirevan.settings.R.id.rl_app_setting_item_change_phone).getVisibility();
    }

    @Test
    public void changeNumberEntryFollowsTheServersSwitch() {
        // The row's visibility is checked with the APK type set to "xtc".
        com.brirevan.common.funsupport.functionapp.AppFunSupportUtil.setApkType("xtc");
        // Module 238 with value 0 leaves the change-phone row visible; value 1 hides it, as the
        // second half of this test shows.
        support.serverModuleSwitch(238, 0);
        // initModuleSwitch emits the watch ID it synced for.
        assertEquals(WATCH_ID, ModuleSwitchApi.initModuleSwitch(support.context).toBlocking().single());
        // The request body is expected to carry the mobile ID and a watchIds array whose first
        // entry is the current watch.
        JsonObject sent = support.backend.lastRequest("/server/moduleswitch/getForAppByParam").json().getAsJsonObject();
        assertEquals(MOBILE_ID, sent.get("mobileId").getAsString());
        assertEquals(WATCH_ID, sent.getAsJsonArray("watchIds").get(0).getAsString());
        assertEquals(View.VISIBLE, changePhoneRowVisibility());

        support.serverModuleSwitch(238, 1);
        ModuleSwitchApi.initModuleSwitch(support.context).toBlocking().single();
        // Reading the database confirms that the second answer overwrote the first one.
        assertEquals(1, ModuleSwitchApi.getModuleSwitchByModuleFromDB(238, support.context).getDisplay().intValue());
        assertEquals(View.GONE, changePhoneRowVisibility());
    }

    @Test
    public void logStrategyIsFetchedOnlyWhileItsModuleIsOn() {
        Map<String, Object> strategy = new LinkedHashMap<>();
        strategy.put("accountId", MOBILE_ID);
        strategy.put("appPackage", support.context.getPackageName());
        strategy.put("uploadMode", 3);
        strategy.put("uploadDays", 2);
        // The strategy is stored on the backend under the mobile ID, so that a fetch has something
        // to save.
        support.backend.store().put("log_strategy", MOBILE_ID, Collections.singletonList(strategy));

        // With module 24 set to 1, initLogCollect makes no strategy request at all.
        support.serverModuleSwitch(24, 1);
        ModuleSwitchApi.initModuleSwitch(support.context).toBlocking().single();
        LogUploadApi.initLogCollect(support.context);
        idle();
        // lastRequest is null when that path was never called.
        assertTrue(support.backend.lastRequest("/log/collect/strategy/get") == null);

        // With value 0 the strategy is fetched and saved locally.
        support.serverModuleSwitch(24, 0);
        ModuleSwitchApi.initModuleSwitch(support.context).toBlocking().single();
        LogUploadApi.initLogCollect(support.context);
        idle();
        assertEquals(1, new LogStrategyDao(support.context).queryByAccountId(MOBILE_ID).size());

        support.serverModuleSwitch(24, 1);
        ModuleSwitchApi.initModuleSwitch(support.context).toBlocking().single();
        // Setting the value back to 1 removes the saved strategy; no idle() comes before the
        // check, so the deletion is done by the time initLogCollect returns.
        LogUploadApi.initLogCollect(support.context);
        assertEquals(0, new LogStrategyDao(support.context).queryByAccountId(MOBILE_ID).size());
    }
}
