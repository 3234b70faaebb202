/*
 * Checks TimedReminderUtil's rules directly, with no screen open. These are clash finding over a
 * week bitmask, the packing of ring and vibration into one alert type, the grid position of a
 * reminder's first day, and saveTrList's life-plan switch. The test instance subscribes to the
 * default EventBus around each test and collects every LifePlanSwitchEvent in order. The switch
 * test can then read the events saveTrList posts, by index, next to the status it writes to
 * SharedTool.
 */
package com.brirevan.watch.view.timedreminder;

import android.app.Application;

import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the reminder screens rest on: which times clash, how the alert type is coded, where a
 * reminder is drawn in the week, and the life-plan switch that follows the reminders' states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimedReminderRulesTest {

    /**
     * Filled in posting order; the switch test reads index 0 after its first save and index 1
     * after its second.
     */
    private final List<LifePlanSwitchEvent> events = new ArrayList<>();

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this the instance would stay subscribed and keep collecting events after its
        // test.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLifePlanSwitchEvent(LifePlanSwitchEvent event) {
        events.add(event);
    }

    @Test
    public void aClashIsTheSameMinuteOnASharedDayOfAnotherReminder() {
        Application app = RuntimeEnvironment.getApplication();
        // Weeks are bitmasks with bit 0 as Monday. a's 31 sets bits 0 to 4, Monday to Friday; b's
        // 96 sets bits 5 and 6, Saturday and Sunday.
        List<TimedReminder> list = Arrays.asList(reminder("a", 7, 30, 31, 1), reminder("b", 20, 0, 96, 1));
        boolean[] monday = HandleWeekUtils.weekToBoolean(1);
        // 64 is bit 6 alone, Sunday only.
        boolean[] sunday = HandleWeekUtils.weekToBoolean(64);

        // Monday at 7:30 hits a, and the clash comes back as the zero-padded "07:30"; an empty
        // string means no clash.
        assertEquals("07:30", TimedReminderUtil.findConflictTime(app, null, list, monday, 7, 30));
        // Sunday is not among a's days, and b on Sunday is at 20:00, so nothing clashes.
        assertEquals("", TimedReminderUtil.findConflictTime(app, null, list, sunday, 7, 30));
        assertEquals("", TimedReminderUtil.findConflictTime(app, null, list, monday, 7, 31));
        // editing reminder a itself is no clash
        assertEquals("", TimedReminderUtil.findConflictTime(app, "a", list, monday, 7, 30));
        // Excluding a still leaves b: Sunday is in b's 96, so 20:00 clashes.
        assertEquals("20:00", TimedReminderUtil.findConflictTime(app, "a", list, sunday, 20, 0));
    }

    @Test
    public void theAlertTypeCodesRingAndVibration() {
        // Every combination of ring and vibration must survive packing and unpacking through both
        // pairs of getters.
        for (int ring = 0; ring <= 1; ring++) {
            for (int vibration = 0; vibration <= 1; vibration++) {
                int type = TimedReminderUtil.combineReminderValue(ring, vibration);
                assertEquals(ring, TimedReminderUtil.getRingState(type));
                assertEquals(vibration, TimedReminderUtil.getVibrationState(type));
                assertEquals(ring, TimedReminderUtil.getSoundSwitch(type));
                assertEquals(vibration, TimedReminderUtil.getVibrationSwitch(type));
            }
        }
        // a new reminder's type 3 rings and vibrates
        assertEquals(3, TimedReminderUtil.getReminderType(1, 1));
        assertEquals("Ring and vibrate", TimedReminderUtil.getReminderTypeText(RuntimeEnvironment.getApplication(), 3));
    }

    @Test
    public void aReminderIsDrawnFromItsFirstDay() {
        // bit 0 is Monday: 20 = Wednesday and Friday
        assertEquals("0010100", TimedReminderUtil.getDays(20));
        // Index 2 is the first '1' in "0010100", Wednesday, where both the icon and the text
        // start.
        assertEquals(2, TimedReminderUtil.getWeatherIconPosition("0010100"));
        assertEquals(2, TimedReminderUtil.getTextStartPosition("0010100"));
        // With no day set, drawing starts at position 0.
        assertEquals(0, TimedReminderUtil.getTextStartPosition("0000000"));
    }

    @Test
    public void theLifePlanIsOffWhenEveryReminderIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        SharedTool sharedTool = SharedTool.getInstance(app);

        // One reminder is on and one off, which is enough for the switch to report on; the event
        // carries the whole list.
        TimedReminderUtil.saveTrList(sharedTool, "w1", Arrays.asList(reminder("a", 7, 0, 31, 1), reminder("b", 8, 0, 31, 0)));
        assertTrue(events.get(0).getSwitchState());
        assertEquals(2, events.get(0).getList().size());
        assertEquals(TimedReminderUtil.LIFE_PLAN_OPEN, sharedTool.getTimedReminderStatus("w1"));
        assertFalse(TimedReminderUtil.isWatchClosed("w1"));

        // With its only reminder off, the watch's plan is closed and the hint is due.
        TimedReminderUtil.saveTrList(sharedTool, "w1", Arrays.asList(reminder("a", 7, 0, 31, 0)));
        assertFalse(events.get(1).getSwitchState());
        assertEquals(TimedReminderUtil.LIFE_PLAN_CLOSED, sharedTool.getTimedReminderStatus("w1"));
        assertTrue(TimedReminderUtil.isWatchClosed("w1"));
        // the hint closed today stays closed until tomorrow
        sharedTool.saveTimedReminderAlertShowTime();
        assertFalse(TimedReminderUtil.isWatchClosed("w1"));
        // a watch without reminders shows no hint
        TimedReminderUtil.saveTrList(sharedTool, "w2", new ArrayList<TimedReminder>());
        assertFalse(TimedReminderUtil.isWatchClosed("w2"));
    }

    private static TimedReminder reminder(String id, int hours, int minutes, int weeks, int status) {
        TimedReminder reminder = new TimedReminder();
        reminder.setId(id);
        reminder.setHours(hours);
        reminder.setMinutes(minutes);
        reminder.setWeeks(weeks);
        reminder.setStatus(status);
        return reminder;
    }
}
