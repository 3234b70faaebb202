/*
 * Opens each single-switch watch screen through its ActivityStarter method and taps the switch
 * label or row. It then polls with waitFor until the server's watch_account fields and the local
 * WatchAccountDao copy show the new value. Most switches have a companion test that re-creates the
 * account with the field null; a null must count as off, so the first tap stores 1. The on-off
 * time screen also drives the hour wheel with synthetic touch events, checking that the power-off
 * hour cannot equal the power-on hour and that a valid time is saved only after confirmation.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.common.numberpicker.view.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-switch screens of the watch, each opened as the "more" page opens it: lost mode,
 * the call-location alert, the interaction call, the low-battery reserve, the
 * scheduled power off and on. The switch
 * is sent to the stand-in and the screen shows the new state from the stored account; a switch
 * the server refuses leaves the old state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchSwitchScreensTest extends GuardTestEnv {

    /**
     * Unlike the auto-answer helper, this one only consumes an intent already started, so each
     * test calls its ActivityStarter method first. If nothing was started, the null intent fails
     * here.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lostModeIsTurnedOnAfterConfirming() {
        ActivityStarter.startLostManage(app);
        LostManageActivity lost = open(LostManageActivity.class);

        tapLabel(lost, R.string.lost_manage_open);
        // Turning on may or may not ask first, so confirm is clicked only when a dialog is
        // showing. Turning off below always expects one.
        if (shownDialog() != null) {
            clickText(shownDialog(), app.getString(R.string.confirm));
        }
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getLossSwitch()));
        assertEquals(1.0, ((Number) serverWatchValue("lossSwitch")).doubleValue(), 0);

        // with the mode on, the screen shows how to turn it off again
        tapLabel(lost, R.string.lost_manage_close);
        clickText(shownDialog(), app.getString(R.string.confirm));
        waitFor(() -> Integer.valueOf(0).equals(localWatch().getLossSwitch()));
    }

    @Test
    public void callLocationAlertIsSwitchedOn() {
        ActivityStarter.startReportLocate(app);
        ReportLocateActivity report = open(ReportLocateActivity.class);
        assertEquals(app.getString(R.string.report_locate_close), text(report, R.id.report_locate_switch_btn));

        tap(report.findViewById(R.id.rl_report_locate_switch_btn));
        waitFor(() -> app.getString(R.string.report_locate_open).equals(text(report, R.id.report_locate_switch_btn)));
        // Both stores must agree: the server field becomes 1 and the local account holds Integer
        // 1.
        assertEquals(1.0, ((Number) serverWatchValue("locationAlertSwitch")).doubleValue(), 0);
        assertEquals(Integer.valueOf(1), localWatch().getLocationAlertSwitch());
    }

    @Test
    public void callLocationAlertWithNoStoredValueIsSwitchedOn() {
        watch.setLocationAlertSwitch(null);
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        new WatchAccountDao(app).create(watch);
        ActivityStarter.startReportLocate(app);
        ReportLocateActivity report = open(ReportLocateActivity.class);

        tap(report.findViewById(R.id.rl_report_locate_switch_btn));
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getLocationAlertSwitch()));
    }

    @Test
    public void interactionCallIsSwitchedOn() {
        ActivityStarter.startInteractionCall(app);
        InteractionCallActivity call = open(InteractionCallActivity.class);
        assertEquals(app.getString(R.string.interaction_call_close), text(call, R.id.interaction_call_switch_btn));

        // The button is found by its current label, interaction_call_close, so tapping it turns
        // the switch on.
        tapLabel(call, R.string.interaction_call_close);
        waitFor(() -> app.getString(R.string.interaction_call_open).equals(text(call, R.id.interaction_call_switch_btn)));
        assertEquals(1.0, ((Number) serverWatchValue("interactionCallSwitch")).doubleValue(), 0);
    }

    @Test
    public void interactionCallWithNoStoredValueIsSwitchedOn() {
        watch.setInteractionCallSwitch(null);
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        new WatchAccountDao(app).create(watch);
        ActivityStarter.startInteractionCall(app);
        InteractionCallActivity call = open(InteractionCallActivity.class);

        tapLabel(call, R.string.interaction_call_close);
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getInteractionCallSwitch()));
    }

    @Test
    public void lowBatteryReserveKeepsItsStateWhenTheServerRefuses() {
        // Removing the server's watch_account row makes the update fail.
        backend.store().remove("watch_account", WATCH_ID);
        ActivityStarter.startPowerLowProtect(app);
        PowerLowProtectActivity power = open(PowerLowProtectActivity.class);
        assertEquals(app.getString(R.string.power_protect_close), text(power, R.id.power_protect_switch_btn));

        tapLabel(power, R.string.power_protect_close);
        waitFor(() -> backend.lastRequest("/watchaccount") != null);
        // Waiting for the request first matters: checking the label straight away could pass
        // before the screen had handled the answer. Afterwards the label and the local value must
        // both still read off.
        waitFor(() -> app.getString(R.string.power_protect_close).equals(text(power, R.id.power_protect_switch_btn)));
        assertEquals(Integer.valueOf(0), localWatch().getPowerLowProtectSwitch());
    }

    @Test
    public void lowBatteryReserveWithNoStoredValueIsSwitchedOn() {
        watch.setPowerLowProtectSwitch(null);
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        new WatchAccountDao(app).create(watch);
        ActivityStarter.startPowerLowProtect(app);
        PowerLowProtectActivity power = open(PowerLowProtectActivity.class);

        tapLabel(power, R.string.power_protect_close);
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getPowerLowProtectSwitch()));
    }

    @Test
    public void scheduledPowerOffAndOnIsSwitchedOn() {
        ActivityStarter.startWatchSetOnOffTime(app);
        WatchSetOnOffTimeActivity onOff = open(WatchSetOnOffTimeActivity.class);
        assertEquals(app.getString(R.string.on_off_time_close), text(onOff, R.id.on_off_time_switch_btn));

        tap(onOff.findViewById(R.id.rl_on_off_time_switch_btn));
        waitFor(() -> app.getString(R.string.on_off_time_open).equals(text(onOff, R.id.on_off_time_switch_btn)));
        // The single switch sets both offTimeSwitch and onTimeSwitch on the server.
        assertEquals(1.0, ((Number) serverWatchValue("offTimeSwitch")).doubleValue(), 0);
        assertEquals(1.0, ((Number) serverWatchValue("onTimeSwitch")).doubleValue(), 0);
        assertEquals(Integer.valueOf(1), localWatch().getOnTimeSwitch());
    }

    @Test
    public void scheduledPowerOffWithNoStoredValueIsSwitchedOn() {
        watch.setOffTimeSwitch(null);
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        new WatchAccountDao(app).create(watch);
        ActivityStarter.startWatchSetOnOffTime(app);
        WatchSetOnOffTimeActivity onOff = open(WatchSetOnOffTimeActivity.class);

        tap(onOff.findViewById(R.id.rl_on_off_time_switch_btn));
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getOffTimeSwitch()));
    }

    @Test
    public void powerOffTimeCannotBeThePowerOnTimeAndIsSaved() {
        ActivityStarter.startWatchSetOnOffTime(app);
        WatchSetOnOffTimeActivity onOff = open(WatchSetOnOffTimeActivity.class);
        // The seeded account starts with power off at 22:00 and power on at 06:00.
        assertTrue(text(onOff, R.id.baby_offtime_tv).endsWith("22:00"));
        assertTrue(text(onOff, R.id.baby_ontime_tv).endsWith("06:00"));

        // the power-off wheel turned to 06, the power-on time: refused, the picker stays
        tapLabel(onOff, R.string.baby_onofftime_off_label);
        Dialog picker = shownDialog();
        assertNotNull(picker);
        NumberPickerView hours = (NumberPickerView) picker.findViewById(com.brirevan.widget.phone.R.id.npv_first);
        // Eight rows up from 22 wraps the hour wheel: (22 + 8) mod 24 = 6, which is the power-on
        // hour.
        drag(hours, 8);
        assertEquals(6, hours.getValue());
        tap(findText(picker.getWindow().getDecorView(), app.getString(com.brirevan.widget.phone.R.string.sure)));
        // Equal off and on hours are refused with a toast, and the picker stays open for another
        // choice.
        assertEquals(app.getString(R.string.baby_onofftime_time_conflict_off_over_on), lastToast());
        assertTrue(picker.isShowing());

        // turned on to 23: taken, and the save bar replaces the switch
        drag(hours, 17);
        assertEquals(23, hours.getValue());
        tap(findText(picker.getWindow().getDecorView(), app.getString(com.brirevan.widget.phone.R.string.sure)));
        assertTrue(!picker.isShowing());
        assertTrue(text(onOff, R.id.baby_offtime_tv).endsWith("23:00"));
        // An accepted time is only held on screen; the save bar replaces the switch until it is
        // saved.
        assertEquals(View.VISIBLE, onOff.findViewById(R.id.on_off_time_save_layout).getVisibility());
        assertEquals(View.GONE, onOff.findViewById(R.id.rl_on_off_time_switch_btn).getVisibility());

        tapLabel(onOff, R.string.save);
        // Saving asks for confirmation first. The server then stores offTime with seconds,
        // 23:00:00, keeps onTime at 06:00:00, and the local copy follows.
        clickText(shownDialog(), app.getString(R.string.confirm));
        waitFor(() -> "23:00:00".equals(serverWatchValue("offTime")));
        assertEquals("06:00:00", serverWatchValue("onTime"));
        waitFor(() -> "23:00:00".equals(localWatch().getOffTime()));
    }

    /** Drags a wheel slowly up by the given number of rows and lets go. */
    private static void drag(NumberPickerView wheel, int rows) {
        // rowHeight is a private field of NumberPickerView, so it is read by reflection. A failed
        // lookup becomes an AssertionError, so drag needs no checked exception.
        int rowHeight;
        try {
            java.lang.reflect.Field field = NumberPickerView.class.getDeclaredField("rowHeight");
            field.setAccessible(true);
            rowHeight = field.getInt(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long start = SystemClock.uptimeMillis();
        // Moving from y 2000 to y − rows × rowHeight drags exactly rows row heights upward. For
        // example, with a row height of 100 and rows 8, the finger ends at y 1200.
        float y = 2000f;
        float to = y - rows * rowHeight;
        wheel.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10f, y, 0));
        // Events are two seconds apart, and a second move at the same point comes before
        // ACTION_UP. The release therefore carries almost no velocity, and the wheel settles on
        // the dragged row instead of flinging on.
        wheel.onTouchEvent(MotionEvent.obtain(start, start + 2000, MotionEvent.ACTION_MOVE, 10f, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(start, start + 4000, MotionEvent.ACTION_MOVE, 10f, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(start, start + 6000, MotionEvent.ACTION_UP, 10f, to, 0));
    }
}
