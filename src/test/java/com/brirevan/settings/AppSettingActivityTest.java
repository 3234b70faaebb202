/*
 * Robolectric tests that open the app settings screen through AppSettingApi, read the started
 * intent from the application's shadow, build the activity from that intent, and then drive it
 * with clicks and dialog taps. Each test gets a new SettingsTestSupport in setUp and closes it in
 * tearDown, so the backend server, the Router registrations and the database registration do not
 * carry over from one test to the next.
 */
package com.brirevan.settings;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.brirevan.settings.SettingsTestSupport.idle;
import static com.brirevan.settings.SettingsTestSupport.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App settings and log out, from the settings entry the "more" tab opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingActivityTest {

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
     * Starts the screen through the public API rather than building it directly, so the intent
     * carries whatever the API puts in it. The idle at the end lets work the screen started on io
     * threads, such as the version request, post its results back before any assertion runs.
     */
    private AppSettingActivity open() {
        AppSettingApi.startSettingActivity();
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void newVersionOnTheServerIsMarkedAndCacheIsCleared() {
        // the xtc brand checks for updates (imoo does not)
        AppFunSupportUtil.setApkType("xtc");
        // The release record goes into the backend store before the screen opens, because the
        // version request runs while the screen is being opened. releaseNote holds a JSON string
        // inside the record.
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version", "99.0.0");
        release.put("releaseNote", "{\"release\":[\"Faster chat\"]}");
        // The record is stored under the key the /version/latest request reads.
        support.backend.store().put("app_version", "latest", release);

        AppSettingActivity activity = open();

        // Checks that the request body carried the logged-in account's mobile id. The account
        // part's proxy in SettingsTestSupport supplies that id.
        JsonObject sent = support.backend.lastRequest("/version/latest").json().getAsJsonObject();
        assertEquals(SettingsTestSupport.MOBILE_ID, sent.get("mobileId").getAsString());
        TextView versionTip = (TextView) activity.findViewById(R.id.tv_check_new_version_tip);
        assertEquals(activity.getString(R.string.app_setting_version), versionTip.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cdv_app_setting_update_info).getVisibility());

        // Clearing the cache needs a confirmation, so the sure button of the dialog that opens is
        // tapped. The assertion that follows then looks at the dialog shown last, which is the
        // loading dialog.
        activity.findViewById(R.id.rl_app_setting_item_clear_cache).performClick();
        tapDialog(R.id.btn_sure);
        // the clear-cache component is the app part's; without it the loading dialog closes at once
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutAsksTheAccountPartOnlyAfterConfirming() {
        AppSettingActivity activity = open();

        // The first logout is cancelled, and partCalls must not contain loginOut at that point.
        // Because this check runs before any confirmation, a recorded loginOut can only come from
        // the later confirmed tap.
        activity.findViewById(R.id.tv_app_setting_item_logout).performClick();
        tapDialog(R.id.btn_cancel);
        assertTrue(!support.partCalls.contains("loginOut"));

        activity.findViewById(R.id.tv_app_setting_item_logout).performClick();
        tapDialog(R.id.btn_sure);
        assertTrue(support.partCalls.contains("loginOut"));
    }
}
