/*
 * Robolectric tests for the developer tools. Each test opens DebugMainActivity through DebugApi
 * and moves from it into the password-protected behaviour records, the domain config list or the
 * log upload screen. Password prompts are answered through the dialog shown last, and tokens for
 * the current time come from AppConfigChecker, so no fixed password is needed. Screens opened from
 * the menu are claimed with next, and io-thread work is awaited with idle or a polling loop on the
 * toast.
 */
package com.brirevan.settings.debug;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.api.AppConfigApi;
import com.brirevan.common.api.DebugApi;
import com.brirevan.common.net.DomainManager;
import com.brirevan.settings.R;
import com.brirevan.settings.SettingsTestSupport;
import com.brirevan.settings.appconfig.AppConfigActivity;
import com.brirevan.settings.appconfig.AppConfigChecker;
import com.brirevan.settings.debug.bigdata.BigDataActivity;
import com.brirevan.settings.log.LogUploadActivity;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.brirevan.settings.SettingsTestSupport.idle;
import static com.brirevan.settings.SettingsTestSupport.lastToast;
import static com.brirevan.settings.SettingsTestSupport.next;
import static com.brirevan.settings.SettingsTestSupport.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Developer tools: the debug menu behind its password, the server list of the domain config
 * and switching to one of its servers, and the log upload screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugMainActivityTest {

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
     * The second argument to startDebugActivity is passed as the tests need it; the activity is
     * then built from the intent the API started.
     */
    private DebugMainActivity open() {
        DebugApi.startDebugActivity(support.context, 1);
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        return Robolectric.buildActivity(DebugMainActivity.class, intent).setup().get();
    }

    /**
     * Writes the text into the et_text field of the dialog shown last and taps sure. The password
     * prompt must therefore be the most recent dialog.
     */
    private static void enterPassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_text)).setText(password);
        tapDialog(R.id.btn_sure);
    }

    @Test
    public void behaviourRecordsOpenOnlyWithAValidPassword() {
        DebugMainActivity activity = open();

        // Two rejected passwords come first, each with its own toast: one marks an outdated
        // password and the other an invalid one, so the toasts show which check rejected each
        // attempt. No activity may start after either of them.
        activity.findViewById(R.id.btn_check_bigdata).performClick();
        enterPassword("00abcde1");
        assertEquals(activity.getString(R.string.app_config_password_outdate), lastToast());
        enterPassword("nonsense");
        assertEquals(activity.getString(R.string.app_config_password_invalid), lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A token generated from the current time is accepted, and only then does BigDataActivity
        // start.
        enterPassword(AppConfigChecker.generateToken(System.currentTimeMillis()));
        assertEquals(BigDataActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void domainConfigListsTheServersAndSwitchesToOne() {
        DebugMainActivity debug = open();
        // The password prompt appears before AppConfigActivity starts, so next is called only
        // after the password has been entered.
        AppConfigApi.startAppConfigActivity(debug);
        enterPassword(AppConfigChecker.generateToken(System.currentTimeMillis()));
        AppConfigActivity activity = next(debug, AppConfigActivity.class);
        idle();

        ListView servers = (ListView) activity.findViewById(R.id.config_list);
        // Exactly one server must be listed. performItemClick with position 0 selects it, and the
        // execute button then applies it.
        assertEquals(1, servers.getAdapter().getCount());
        servers.performItemClick(null, 0, 0);
        activity.findViewById(R.id.excute_btn).performClick();
        idle();

        // After execution the screen finishes and the server url is the backend's address. The
        // current config's domain id is "2", while a fresh config reports "1", as
        // ServerEnvironmentTest checks.
        assertTrue(activity.isFinishing());
        assertEquals(support.backend.getBaseUrl(), DomainManager.getServerUrl());
        assertEquals("2", ConfigServiceImpl.getInstance(activity).getCurrentConfig().getDomainInfo().getDomainId());
    }

    @Test
    public void logUploadNeedsWifiUnlessAllowed() {
        DebugMainActivity debug = open();
        debug.findViewById(R.id.btn_upload_log).performClick();
        LogUploadActivity activity = next(debug, LogUploadActivity.class);

        // With the wifi box unchecked, the upload is refused with the no-wifi toast. Clearing
        // afterwards leaves the log text empty.
        activity.findViewById(R.id.bt_upload_qiniu).performClick();
        assertEquals(activity.getString(R.string.is_no_wifi_tip), lastToast());
        activity.findViewById(R.id.bt_clear_data).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_log_push_text)).getText().toString());
    }

    @Test
    public void logUploadWithoutALogFileClosesItsLoadingDialog() {
        DebugMainActivity debug = open();
        debug.findViewById(R.id.btn_upload_log).performClick();
        LogUploadActivity activity = next(debug, LogUploadActivity.class);

        ((CheckBox) activity.findViewById(R.id.cb_upload_wifi)).setChecked(true);
        // Checking the wifi box first lets the upload go ahead, and its loading dialog is showing
        // right after the click.
        activity.findViewById(R.id.bt_upload_qiniu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String empty = activity.getString(R.string.log_upload_log_empty);
        // Polls for up to 20 more idle calls, each sleeping about 500 ms, so roughly 10 seconds in
        // all, until the empty-log toast appears, because the upload runs off the main thread. If
        // the toast never appears, the assertion after the loop fails.
        for (int i = 0; i < 20 && !empty.equals(lastToast()); i++) {
            idle();
        }
        assertEquals(empty, lastToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
