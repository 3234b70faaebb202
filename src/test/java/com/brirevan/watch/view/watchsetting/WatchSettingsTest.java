/*
 * Opens the watch's settings screens through ActivityStarter and follows each change to local
 * storage and to the server of GuardTestEnv. next() picks up the activity the previous step
 * started, checks its class and builds it with that intent, so a test climbs screen by screen.
 * Results of child screens are handed back by hand with receiveResult. Changes are checked on the
 * local watch record, the server's stored values and the shown text, with waits because saves and
 * answers are asynchronous. A push message handed to VoiceModeListenerManager plays the watch's
 * report of its sound mode.
 */
package com.brirevan.watch.view.watchsetting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.watchsetting.activity.DataFlowLimitActivity;
import com.brirevan.watch.view.watchsetting.activity.LightTimeActivity;
import com.brirevan.watch.view.watchsetting.activity.WatchSetRemindActivity;
import com.brirevan.watch.view.watchsetting.activity.WatchSettingActivity;
import com.brirevan.watch.view.watchsetting.activity.WatchSettingForI11Activity;
import com.brirevan.watch.view.watchsetting.activity.WatchVoiceModeActivity;
import com.brirevan.watch.view.watchsetting.listener.VoiceModeListenerManager;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch's settings, each row tapped by its label: the screen-light time chosen on its
 * screen is saved and shown (choosing the time already set sends nothing), and a ring switch
 * tapped is sent and shows again when its screen reopens; the sound mode the watch reports is
 * shown and a new one is sent; a mobile-data cap is picked and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchSettingsTest extends GuardTestEnv {

    /**
     * With no from activity, the start is read from the application, where ActivityStarter starts
     * from; otherwise it is read from the given screen. Reading consumes the recorded start, so
     * each call takes the next one.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume before it is used.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the row of a list at the position, once the list has laid it out. */
    private void tapRow(RecyclerView list, int position) {
        // The list lays out its rows asynchronously, so the wait ensures a child exists at the
        // position; positions count laid-out rows from the top of the list.
        waitFor(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        tap(row);
    }

    @Test
    public void screenLightTimeIsSavedAndShown() {
        ActivityStarter.startWatchSetting(app);
        WatchSettingActivity settings = next(null, WatchSettingActivity.class);
        TextView lightTime = (TextView) settings.findViewById(R.id.tv_watch_setting_light_time);
        // Before any change, the shown time is entry 1 of the light-time array.
        assertEquals(app.getResources().getStringArray(R.array.baby_info_light_time)[1], lightTime.getText().toString());

        tapLabel(settings, R.string.watch_setting_light_time);
        LightTimeActivity light = next(settings, LightTimeActivity.class);
        tap(light.findViewById(R.id.tv_light_time_10));
        // Tapping the time already set sends no request to the watch-account path.
        assertNull(backend.lastRequest("/watchaccount"));

        tap(light.findViewById(R.id.tv_light_time_30));
        // The chosen 30 is kept locally as 30000, and the screen finishes once it is saved.
        waitFor(() -> Integer.valueOf(30000).equals(localWatch().getLightTime()) && light.isFinishing());
        // The server value may be any Number, so it is compared as a double.
        assertEquals(30000.0, ((Number) serverWatchValue("lightTime")).doubleValue(), 0);
        // The settings screen updates its text afterwards, to entry 4 of the array.
        waitFor(() -> app.getResources().getStringArray(R.array.baby_info_light_time)[4]
                .equals(lightTime.getText().toString()));
    }

    @Test
    public void theSettingsOpenAfterTheOnlyWatchWasUnbound() {
        // the watch was unbound on another phone: no watch is current when the screen comes up
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        WatchSettingActivity settings = Robolectric.buildActivity(WatchSettingActivity.class).setup().get();
        TextView lightTime = (TextView) settings.findViewById(R.id.tv_watch_setting_light_time);
        assertEquals(app.getResources().getStringArray(R.array.baby_info_light_time)[1], lightTime.getText().toString());
    }

    @Test
    public void aRingSwitchTappedIsSavedAndShownAgain() {
        ActivityStarter.startWatchSetting(app);
        WatchSettingActivity settings = next(null, WatchSettingActivity.class);
        tapLabel(settings, R.string.watch_setting_sound_shake);
        WatchSetRemindActivity remind = next(settings, WatchSetRemindActivity.class);
        SwitchButton callRing = (SwitchButton) remind.findViewById(R.id.sb_call_income_sound);
        // The call ring starts on, and one tap turns it off.
        assertTrue(callRing.isChecked());
        tap(callRing);
        assertFalse(callRing.isChecked());

        // back hands the changes to the settings screen, which sends them
        remind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The remind screen's result is given to the settings screen, which then sends it.
        shadowOf(settings).receiveResult(remind.getIntent(), shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        // 0 is the off state, checked locally and then on the server.
        waitFor(() -> Integer.valueOf(0).equals(localWatch().getRingSoundSwitch()));
        assertEquals(0.0, ((Number) serverWatchValue("ringSoundSwitch")).doubleValue(), 0);

        tapLabel(settings, R.string.watch_setting_sound_shake);
        WatchSetRemindActivity again = next(settings, WatchSetRemindActivity.class);
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_call_income_sound)).isChecked());
        // The message sound was not touched and is still on, so only the tapped switch changed.
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_message_sound)).isChecked());
    }

    @Test
    public void theSoundModeTheWatchReportsIsShownAndANewOneSent() {
        ActivityStarter.startWatchSettingForI11(app);
        WatchSettingForI11Activity settings = next(null, WatchSettingForI11Activity.class);
        tapLabel(settings, R.string.watch_setting_voice_mode);
        WatchVoiceModeActivity voice = next(settings, WatchVoiceModeActivity.class);
        // Opening the screen asks the server for the watch's mode; the push below is handed in
        // only once that request has gone out.
        waitFor(() -> backend.lastRequest("/smartwatch/watchaccount/soundMode/" + WATCH_ID) != null);

        // the watch answers through the push channel
        ImMessage reported = new ImMessage();
        reported.setType(106);
        reported.setWatchId(WATCH_ID);
        // The content nests a JSON string: its "data" holds, escaped, an object with the watchId
        // and soundMode 1.
        reported.setContent("{\"data\":\"{\\\"watchId\\\":\\\"" + WATCH_ID + "\\\",\\\"soundMode\\\":1}\"}");
        VoiceModeListenerManager.handleImMessage(reported, app);
        RecyclerView modes = (RecyclerView) voice.findViewById(R.id.rcv_voice_mode);
        waitFor(() -> modes.getVisibility() == View.VISIBLE);
        // nothing failed and nothing was sent yet: no reload button, no "sent" bar
        View status = voice.findViewById(R.id.rl_normal_hint);
        assertFalse(voice.findViewById(R.id.bt_load_again).isShown() || status.isShown());
        // A positive height shows the list was laid out, not just made visible.
        assertTrue(modes.getHeight() > 0);

        // Tapping row 0 sends mode 0, which is read back from the server's store.
        tapRow(modes, 0);
        waitFor(() -> backend.store().get(GuardEndpoints.SOUND_MODE, WATCH_ID) != null);
        JsonObject sent = backend.store().get(GuardEndpoints.SOUND_MODE, WATCH_ID);
        assertEquals(0, sent.get("soundMode").getAsInt());
        // Once the mode is sent, the status bar shows.
        waitFor(status::isShown);
    }

    @Test
    public void aMobileDataCapIsSaved() {
        JsonObject cap = new JsonObject();
        cap.addProperty("watchId", WATCH_ID);
        cap.addProperty("stream", 1024);
        // The server starts with a cap of 1024, which the list shows as the "1G" row.
        backend.store().put(GuardEndpoints.STREAM, WATCH_ID, cap);
        ActivityStarter.startWatchSettingForI11(app);
        WatchSettingForI11Activity settings = next(null, WatchSettingForI11Activity.class);
        tapLabel(settings, R.string.watch_setting_data_flow);
        DataFlowLimitActivity limit = next(settings, DataFlowLimitActivity.class);
        RecyclerView caps = (RecyclerView) limit.findViewById(R.id.rv_flow_list);
        // the watch's cap shows checked once the server has answered: the list is bound anew
        // then, and a row tapped before could have become another cap's
        waitFor(() -> checked(caps, "1G"));

        // Row 2 is the cap saved as 500.
        tapRow(caps, 2);
        // The screen finishes once the new cap is saved.
        waitFor(limit::isFinishing);
        JsonObject saved = backend.store().get(GuardEndpoints.STREAM, WATCH_ID);
        assertEquals(500, saved.get("stream").getAsInt());
    }

    /** Whether the list's row with these words shows its check. */
    private static boolean checked(RecyclerView list, String words) {
        // Scans only the rows laid out and returns false when none has the words, so waitFor keeps
        // polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (words.equals(((TextView) row.findViewById(R.id.tv_flow_limit_count)).getText().toString())) {
                // The check is told apart by the resource its background drawable was created
                // from, the selected radio icon.
                return shadowOf(row.findViewById(R.id.iv_flow_check).getBackground()).getCreatedFromResId()
                        == R.drawable.icon_screen_time_radio_selected;
            }
        }
        return false;
    }
}
