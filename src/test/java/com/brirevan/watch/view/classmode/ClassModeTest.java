/*
 * Exercises the class-mode screens. It adds a period through ClassModeTimeActivity under a fixed
 * app clock, checks how the week picker's result is taken, checks the holiday and call switches on
 * the more screen, and runs ClassModeUtil.checkIsRun on times that cannot be parsed. The clock is
 * replaced by registering a proxy ISystemTimeService with the Router, and deviceClock registers
 * null after every test. Watch accounts are written through WatchAccountDao before a screen opens,
 * and each screen is built from the intent the previous one started.
 */
package com.brirevan.watch.view.classmode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.component.core.Router;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A class-mode period is added from the class mode screen and kept by the stand-in, and the
 * open list comes back with the hint; a period with no class day is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassModeTest extends GuardTestEnv {

    @After
    public void deviceClock() {
        // Registers null in place of the proxy clock from addsAClassPeriod, so the fixed Monday
        // does not carry into later tests.
        Router.registerService(ISystemTimeService.class, null);
    }

    @Test
    public void addsAClassPeriod() throws Exception {
        // the app's clock reads a Monday at 15:30, whatever the day and hour: the period added
        // below (Monday to Friday, 14:00 to 16:30) is in effect at once
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        now.set(Calendar.HOUR_OF_DAY, 15);
        now.set(Calendar.MINUTE, 30);
        // The proxy answers getCurrentDate with the fixed Monday at 15:30; every other method of
        // the service gets null.
        Router.registerService(ISystemTimeService.class, (ISystemTimeService) Proxy.newProxyInstance(
                ISystemTimeService.class.getClassLoader(), new Class[]{ISystemTimeService.class},
                (proxy, method, args) -> "getCurrentDate".equals(method.getName()) ? now.getTime() : null));
        // a 4G watch (inner model "IB") has several class periods
        watch.setInnerModel("IB");
        new WatchAccountDao(app).updateByWatchAccountId(watch);
        ActivityStarter.startSchoolForbidden(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassModeActivity.class.getName(), start.getComponent().getClassName());
        // The controller is kept, not only the activity, so the running list can later receive
        // newIntent.
        ActivityController<ClassModeActivity> list = Robolectric.buildActivity(ClassModeActivity.class, start).setup();
        ClassModeActivity classes = list.get();
        // Waits for the list's fetch for this watch, so the add tap acts on a loaded list.
        waitFor(() -> backend.lastRequest("/classmode/" + WATCH_ID) != null);

        tapLabel(classes, R.string.class_mode_add);
        Intent add = shadowOf(classes).getNextStartedActivity();
        assertEquals(ClassModeTimeActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isAdd", false));
        ClassModeTimeActivity time = Robolectric.buildActivity(ClassModeTimeActivity.class, add).setup().get();

        // no class day
        tapLabel(time, R.string.repeat);
        // The repeat row starts a week picker. The test answers it directly with seven false days
        // instead of running that screen.
        Intent week = shadowOf(time).getNextStartedActivity();
        shadowOf(time).receiveResult(week, Activity.RESULT_OK,
                new Intent().putExtra("weekResult", new boolean[7]));
        tapLabel(time, R.string.save);
        // Saving with no class day shows the empty-week toast and must store no class mode.
        assertEquals(app.getString(R.string.sg_repeat_week_null), lastToast());
        assertTrue(stored(GuardEndpoints.CLASS_MODES).isEmpty());

        tapLabel(time, R.string.repeat);
        week = shadowOf(time).getNextStartedActivity();
        // The first five entries are true and the weekend false; they become the low five bits of
        // classWeek: 1+2+4+8+16 = 31.
        shadowOf(time).receiveResult(week, Activity.RESULT_OK,
                new Intent().putExtra("weekResult", new boolean[]{true, true, true, true, true, false, false}));
        tapLabel(time, R.string.save);
        // A confirm dialog may or may not follow the save; ensure is clicked only when one shows,
        // so the test holds either way.
        if (shownDialog() != null) {
            clickText(shownDialog(), app.getString(R.string.ensure));
        }
        waitFor(() -> !stored(GuardEndpoints.CLASS_MODES).isEmpty() && time.isFinishing());
        List<JsonObject> modes = stored(GuardEndpoints.CLASS_MODES);
        assertEquals(WATCH_ID, modes.get(0).get("watchId").getAsString());
        assertEquals(31, modes.get(0).get("classWeek").getAsInt());
        Intent back = shadowOf(time).getNextStartedActivity();
        assertEquals(ClassModeActivity.class.getName(), back.getComponent().getClassName());
        // showHint 1 makes the list show the sent status awaited below.
        assertEquals(1, back.getIntExtra("showHint", 0));
        // the open list comes back to the front with the hint (a single-task screen), not a
        // second list on top of it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Hands the intent to the running list's onNewIntent instead of building a second list.
        list.newIntent(back);
        waitFor(() -> AppStart.find(classes.getWindow().getDecorView(), app.getString(R.string.bottom_status_sent)) != null);
        // in class time the class mode screen shows its running state, whose ring turns for ever
        // as on a phone
        View running = classes.findViewById(R.id.rl_class_mode_run_layout);
        // isShown also needs every parent visible, so this proves the whole running layout is on
        // screen in class time.
        waitFor(running::isShown);

        // a finger on the period's times opens it in its editor
        tapLabel(classes, ((TextView) classes.findViewById(R.id.tv_cm_pm_time)).getText().toString());
        Intent open = shadowOf(classes).getNextStartedActivity();
        assertEquals(ClassModeTimeActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getBooleanExtra("isAdd", true));
    }

    @Test
    public void aWeekPickedForAnUnknownPeriodIsTakenQuietly() {
        // classId none matches no stored period; taking a week result for it must neither crash
        // nor close the editor.
        Intent edit = new Intent(app, ClassModeTimeActivity.class)
                .putExtra("isAdd", false).putExtra("classId", "none");
        ClassModeTimeActivity time = Robolectric.buildActivity(ClassModeTimeActivity.class, edit).setup().get();
        tapLabel(time, R.string.repeat);
        Intent week = shadowOf(time).getNextStartedActivity();
        shadowOf(time).receiveResult(week, Activity.RESULT_OK,
                new Intent().putExtra("weekResult", new boolean[]{true, true, true, true, true, false, false}));
        assertFalse(time.isFinishing());
    }

    @Test
    public void morePausesClassModeOnPublicHolidays() {
        watch.setInnerModel("IB");
        watch.setClassModeHolidaySwitch(0);
        // The switch is stored at 0 before the screen opens, so the tap below must make it 1.
        new WatchAccountDao(app).updateByWatchAccountId(watch);
        ActivityStarter.startSchoolForbidden(app);
        ClassModeActivity classes = Robolectric.buildActivity(ClassModeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        tapLabel(classes, R.string.setting_app_config_more);
        ClassModeMoreActivity more = Robolectric.buildActivity(ClassModeMoreActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();

        // the switch in the row its words name
        frame();
        AccountTestSupport.labelled(more, app.getString(R.string.sg_legal_holiday));
        // The switch is looked up inside the parent of the text that names the row.
        View row = (View) AppStart.find(more.getWindow().getDecorView(), app.getString(R.string.sg_legal_holiday)).getParent();
        tap(row.findViewById(R.id.legal_holiday_switch));
        // The stored value is an Integer that may be null, so the check is written as
        // Integer.valueOf(1).equals.
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getClassModeHolidaySwitch()));
    }

    /** Opens "more" with the watch stored as it stands, null switches kept null. */
    private ClassModeMoreActivity openMore() {
        // Deleting and creating, instead of updating, replaces the whole stored row with the watch
        // exactly as the caller set it.
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        new WatchAccountDao(app).create(watch);
        ActivityStarter.startSchoolForbidden(app);
        ClassModeActivity classes = Robolectric.buildActivity(ClassModeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        tapLabel(classes, R.string.setting_app_config_more);
        ClassModeMoreActivity more = Robolectric.buildActivity(ClassModeMoreActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        frame();
        return more;
    }

    @Test
    public void aHolidaySwitchNeverSetIsSavedWhenTurnedOn() {
        watch.setInnerModel("IB");
        // A switch that was never set must become 1 after one tap, not stay null.
        watch.setClassModeHolidaySwitch(null);
        ClassModeMoreActivity more = openMore();
        tap(more.findViewById(R.id.legal_holiday_switch));
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getClassModeHolidaySwitch()));
    }

    @Test
    public void aCallSwitchNeverSetIsSavedWhenTurnedOn() {
        watch.setInnerModel("IB");
        watch.setClassModeCallSwitch(null);
        ClassModeMoreActivity more = openMore();
        tap(more.findViewById(R.id.call_switch));
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getClassModeCallSwitch()));
    }

    @Test
    public void aPeriodWhoseTimesDoNotParseIsNotInEffect() {
        // The period is on, set for all seven days (127, bits 0 to 6) with the morning on, but
        // times like 8 am cannot be parsed. checkIsRun must then report not running instead of
        // throwing.
        ClassMode mode = new ClassMode();
        mode.setClassSwitch(1);
        mode.setClassWeek(127);
        mode.setAmSwitch(1);
        mode.setAmTime("{\"startTime\":\"8 am\",\"endTime\":\"9 am\"}");
        assertFalse(ClassModeUtil.checkIsRun(Collections.singletonList(mode)));
    }
}
