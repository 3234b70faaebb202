/*
 * A Robolectric test that reaches the about screen as a user would, through the about row of the
 * settings screen. It checks the version line and the build details that the seventh tap on the
 * logo reveals. A SettingsTestSupport is created before the test and closed after it.
 */
package com.brirevan.settings.about;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.settings.R;
import com.brirevan.settings.SettingsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.brirevan.settings.SettingsTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About: the version line, and the build details that seven taps on the logo reveal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    private SettingsTestSupport support;

    @Before
    public void setUp() {
        support = new SettingsTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void versionLineAndBuildDetailsAfterSevenTaps() {
        AppSettingApi.startSettingActivity();
        // The settings intent is read from the application's shadow, where the start requested
        // through the API is recorded.
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.rl_app_setting_item_about).performClick();
        // next fails the test unless the tap on the about row started AboutActivity.
        AboutActivity activity = next(settings, AboutActivity.class);

        String versionLine = ((TextView) activity.findViewById(R.id.version_set_about)).getText().toString();
        // Only the end of the line is compared, so the rest of the version text can change without
        // failing the test. The line itself is used as the failure message.
        assertTrue(versionLine, versionLine.endsWith("(56)"));
        View logo = activity.findViewById(R.id.iv_logo_big);
        // Six taps must leave the details invisible, and the seventh must show them. This pins the
        // threshold to exactly seven, so a count off by one in either direction fails one of the
        // two checks.
        for (int i = 0; i < 6; i++) {
            logo.performClick();
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_version_info).getVisibility());
        logo.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_version_info).getVisibility());
        // The expected text is built from the same format string with "5900" as its argument, so
        // only the filled-in value is really under test.
        assertEquals(activity.getString(R.string.about_us_version_code, "5900"),
                ((TextView) activity.findViewById(R.id.tv_version_code)).getText().toString());
    }
}
