/*
 * A Robolectric test that turns system notifications off, opens the settings screen and reaches
 * the notification screen through its labelled row. It checks the permission line and the ringtone
 * switch, and that turning off the ringtone leaves vibration on. Views are found by their visible
 * text through AccountTestSupport and AppStart, so the test follows the screen as a user would
 * read it.
 */
package com.brirevan.settings.notification;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.settings.R;
import com.brirevan.settings.SettingsTestSupport;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.view.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.brirevan.settings.SettingsTestSupport.idle;
import static com.brirevan.settings.SettingsTestSupport.lastToast;
import static com.brirevan.settings.SettingsTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification ringtone and vibration of the app, opened from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationActivityTest {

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
    public void ringtoneSwitchIsSavedAndTheSystemStateIsShown() {
        NotificationManager manager = (NotificationManager) support.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled in the system before the screen opens, so the permission line
        // has to report the closed state.
        shadowOf(manager).setNotificationsEnabled(false);
        AppSettingApi.startSettingActivity();
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
        idle();
        // The notification row is found by its visible label rather than by an id.
        AccountTestSupport.labelled(settings, settings.getString(R.string.appset_notification_title)).performClick();
        NotificationActivity activity = next(settings, NotificationActivity.class);
        idle();

        assertEquals(activity.getString(R.string.already_close),
                ((TextView) activity.findViewById(R.id.tv_app_setting_is_get_permission)).getText().toString());
        // the ringtone switch sits in the row its word names
        View ringtone = AppStart.find(activity.getWindow().getDecorView(), activity.getString(R.string.app_setting_notification_ring));
        // The switch is looked up inside the label's parent, which ties it to the ringtone row and
        // not to any other sb_notify_voice.
        CompoundButton voice = (CompoundButton) ((View) ringtone.getParent()).findViewById(R.id.sb_notify_voice);
        // A positive height and width prove that both views are laid out on screen and not only
        // present in the tree. The checked state shows that the ringtone starts out on.
        assertTrue(ringtone.getHeight() > 0 && voice.getWidth() > 0 && voice.isChecked());

        // The click must store the ringtone as off, as NotifyHelper reads it back, and show the
        // closing toast. Vibration stays on, so the two settings are stored independently.
        voice.performClick();
        idle();
        assertFalse(NotifyHelper.isVoiceNotify(activity));
        assertEquals(activity.getString(R.string.app_setting_notification_close_ring), lastToast());
        assertTrue(NotifyHelper.isVibrateNotify(activity));
    }
}
