/*
 * Runs the reminder screens end to end against the LifeTestEnv backend. The main screen loads
 * theme names, and "Add" opens a popup whose slots start the setting screen for a result, carrying
 * the chosen theme. The test opens each started intent itself and hands results back with
 * receiveResult, since the activities it builds are not linked. The setting screen saves to the
 * backend and returns the new id, which the main screen puts into its week grid. Refusals are read
 * from the toast, the screen still being open and the unchanged row count.
 */
package com.brirevan.watch.view.timedreminder;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.AppStart;
import com.brirevan.watch.R;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.watch.view.timedreminder.activity.TimedReminderSettingActivity;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderAdapter;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A parent adds a timed reminder from a theme of the life-plan screen; it is saved on the
 * server and shown in the week grid. A reminder with no day to repeat on is refused before it is
 * sent, and one at a minute another reminder already rings is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimedReminderTest extends LifeTestEnv {

    @Test
    public void addsAReminderFromAThemeAndRefusesOneWithoutDays() throws Exception {
        // as ActivityStarter.startTimedReminder opens it from the "more" page
        Intent start = new Intent(app, TimedReminderMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final TimedReminderMainActivity main = open(TimedReminderMainActivity.class, start);
        // The themes load asynchronously; slot two reading "Breakfast" shows they are in.
        waitFor(() -> "Breakfast".contentEquals(((TextView) main.findViewById(R.id.tv_two)).getText()));

        AppStart.touch(AppStart.find(main.getWindow().getDecorView(), "Add"));
        // The first "Add" touch only reveals the popup of theme slots.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_add_icon_layout).getVisibility());
        main.findViewById(R.id.rl_two).performClick();
        ShadowActivity.IntentForResult toSetting = shadowOf(main).getNextStartedActivityForResult();
        // The theme picked travels to the setting screen as the "themeName" extra.
        assertEquals("Breakfast", toSetting.intent.getStringExtra("themeName"));

        final TimedReminderSettingActivity setting = open(TimedReminderSettingActivity.class, toSetting.intent);
        assertEquals("Breakfast", ((TextView) setting.findViewById(R.id.tv_subject_name)).getText().toString());
        pauseBetweenTaps();
        setting.findViewById(R.id.tv_bottom).performClick();
        // The screen finishes only after the save, so waiting for it also waits for the request.
        waitFor(setting::isFinishing);

        assertEquals(1, backend.store().table(LifeEndpoints.REMINDERS).size());
        JsonObject saved = (JsonObject) backend.store().values(LifeEndpoints.REMINDERS).get(0);
        assertEquals("Breakfast", saved.get("title").getAsString());
        assertEquals(WATCH_ID, saved.get("watchId").getAsString());
        // Left untouched, a new reminder repeats on 31, Monday to Friday with bit 0 as Monday, and
        // has status 1.
        assertEquals(31, saved.get("weeks").getAsInt());
        assertEquals(1, saved.get("status").getAsInt());

        Intent result = shadowOf(setting).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // The id the server gave is the one returned as "trId".
        assertEquals(saved.get("id").getAsString(), result.getStringExtra("trId"));
        // The result is delivered by hand, because the main screen did not itself start this
        // setting activity.
        shadowOf(main).receiveResult(toSetting.intent, Activity.RESULT_OK, result);
        idle();
        ListView week = (ListView) main.findViewById(R.id.lv_timed_reminder_right_list);
        // The new reminder is found in the grid by the id from the server.
        assertTrue(contains(week, saved.get("id").getAsString()));

        // a second one with every day taken off is refused before it is sent
        AppStart.touch(AppStart.find(main.getWindow().getDecorView(), "Add"));
        main.findViewById(R.id.rl_three).performClick();
        TimedReminderSettingActivity second = open(TimedReminderSettingActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);
        pauseBetweenTaps();
        second.findViewById(R.id.ll_setting_repeat).performClick();
        Intent toRepeat = shadowOf(second).getNextStartedActivityForResult().intent;
        // The repeat screen starts from the reminder's current days, 31.
        assertEquals(31, toRepeat.getIntExtra("week", 0));
        TimedRepeatActivity repeat = open(TimedRepeatActivity.class, toRepeat);
        ListView days = (ListView) repeat.findViewById(R.id.lv_timed_reminder_list);
        // Rows 0 to 4 are Monday to Friday; tapping each clears its day, taking the mask from 31
        // to none.
        for (int day = 0; day < 5; day++) {
            days.getAdapter().getView(day, null, days).performClick();
        }
        // Back is what ends the repeat screen and sets its result.
        repeat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(second).receiveResult(toRepeat, TimedRepeatActivity.WEEK_RESULT_CODE, shadowOf(repeat).getResultIntent());
        pauseBetweenTaps();
        second.findViewById(R.id.tv_bottom).performClick();
        idle();
        // The refusal happens on the phone: the screen stays open and the server still holds only
        // the first reminder.
        assertEquals("Choose at least one day", lastToast());
        assertFalse(second.isFinishing());
        assertEquals(1, backend.store().table(LifeEndpoints.REMINDERS).size());
    }

    @Test
    public void aPopupSlotWithoutAThemeOpensNothing() throws Exception {
        // Six themes fill slots one to six, so slot seven has no theme.
        JsonArray themes = new JsonArray();
        for (String name : new String[]{"Get up", "Breakfast", "School", "Lunch", "Nap", "Homework"}) {
            JsonObject theme = new JsonObject();
            theme.addProperty("name", name);
            themes.add(theme);
        }
        backend.store().put(LifeEndpoints.THEMES, WATCH_ID, themes);
        Intent start = new Intent(app, TimedReminderMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final TimedReminderMainActivity main = open(TimedReminderMainActivity.class, start);
        // Waiting for slot six's name means all six themes are in before slot seven is tried.
        waitFor(() -> "Homework".contentEquals(((TextView) main.findViewById(R.id.tv_six)).getText()));

        AppStart.touch(AppStart.find(main.getWindow().getDecorView(), "Add"));
        main.findViewById(R.id.rl_seven).performClick();
        idle();
        // No activity was started for the empty slot.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void theServerRefusesASecondReminderAtTheSameMinute() throws Exception {
        TimedReminder taken = new TimedReminder();
        taken.setId("r0");
        taken.setWatchId(WATCH_ID);
        taken.setTitle("School");
        // 127 sets all seven day bits, so the taken reminder overlaps whatever days the new one
        // has.
        taken.setWeeks(127);
        taken.setStatus(1);
        Intent intent = new Intent(app, TimedReminderSettingActivity.class);
        intent.putExtra("settingOpenType", 1);
        intent.putExtra("themeName", "Homework");
        final TimedReminderSettingActivity setting = open(TimedReminderSettingActivity.class, intent);
        // the server already has a reminder at the minute the screen starts with (now)
        String time = ((TextView) setting.findViewById(R.id.tv_subject_time)).getText().toString();
        taken.setHours(Integer.parseInt(time.substring(0, 2)));
        taken.setMinutes(Integer.parseInt(time.substring(3, 5)));
        // Stored under key "r0" only after the screen is open, because its minute is read from
        // that screen.
        backend.store().put(LifeEndpoints.REMINDERS, "r0", backend.gson().toJsonTree(taken));

        pauseBetweenTaps();
        setting.findViewById(R.id.tv_bottom).performClick();
        // The server's refusal arrives asynchronously, so the test waits for its toast.
        waitFor(() -> "Another reminder is set for this time".equals(lastToast()));
        assertFalse(setting.isFinishing());
        assertEquals(1, backend.store().table(LifeEndpoints.REMINDERS).size());
    }

    private static boolean contains(ListView list, String id) {
        // the week grid has a footer of empty rows, so its adapter comes wrapped
        TimedReminderAdapter adapter = (TimedReminderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (TimedReminder row : adapter.getList()) {
            if (id.equals(row.getId())) {
                return true;
            }
        }
        return false;
    }
}
