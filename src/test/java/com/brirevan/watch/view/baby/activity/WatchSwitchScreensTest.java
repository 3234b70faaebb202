package com.brirevan.watch.view.baby.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-switch screens of the watch, each opened as the "more" page opens it: J36 lost mode,
 * J38 the call-location alert, J39 the interaction call, J40 the low-battery reserve. The switch
 * is sent to the stand-in and the screen shows the new state from the stored account; a switch
 * the server refuses leaves the old state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1600dp")
public class WatchSwitchScreensTest extends GuardTestEnv {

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

        tap(lost.findViewById(R.id.rl_lost_operation));
        if (shownDialog() != null) {
            clickText(shownDialog(), app.getString(R.string.confirm));
        }
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getLossSwitch()));
        assertEquals(1.0, ((Number) serverWatchValue("lossSwitch")).doubleValue(), 0);
    }

    @Test
    public void callLocationAlertIsSwitchedOn() {
        ActivityStarter.startReportLocate(app);
        ReportLocateActivity report = open(ReportLocateActivity.class);
        assertEquals(app.getString(R.string.report_locate_close), text(report, R.id.report_locate_switch_btn));

        tap(report.findViewById(R.id.rl_report_locate_switch_btn));
        waitFor(() -> app.getString(R.string.report_locate_open).equals(text(report, R.id.report_locate_switch_btn)));
        assertEquals(1.0, ((Number) serverWatchValue("locationAlertSwitch")).doubleValue(), 0);
        assertEquals(Integer.valueOf(1), localWatch().getLocationAlertSwitch());
    }

    @Test
    public void interactionCallIsSwitchedOn() {
        ActivityStarter.startInteractionCall(app);
        InteractionCallActivity call = open(InteractionCallActivity.class);
        assertEquals(app.getString(R.string.interaction_call_close), text(call, R.id.interaction_call_switch_btn));

        tap(call.findViewById(R.id.rl_interaction_call_switch_btn));
        waitFor(() -> app.getString(R.string.interaction_call_open).equals(text(call, R.id.interaction_call_switch_btn)));
        assertEquals(1.0, ((Number) serverWatchValue("interactionCallSwitch")).doubleValue(), 0);
    }

    @Test
    public void lowBatteryReserveKeepsItsStateWhenTheServerRefuses() {
        backend.store().remove("watch_account", WATCH_ID);
        ActivityStarter.startPowerLowProtect(app);
        PowerLowProtectActivity power = open(PowerLowProtectActivity.class);
        assertEquals(app.getString(R.string.power_protect_close), text(power, R.id.power_protect_switch_btn));

        tap(power.findViewById(R.id.rl_power_protect_switch_btn));
        waitFor(() -> backend.lastRequest("/watchaccount") != null);
        waitFor(() -> app.getString(R.string.power_protect_close).equals(text(power, R.id.power_protect_switch_btn)));
        assertEquals(Integer.valueOf(0), localWatch().getPowerLowProtectSwitch());
    }
}
