/*
 * Robolectric tests of WaterRemindActivity against the backend record store that LifeTestEnv
 * provides. The first test seeds a watch_account record whose waterSwitch is 0, clicks the switch
 * row, and checks three places: the button text, the server's record and the local WatchAccountDao
 * copy. The second test seeds no record, so the change is refused. It waits for the toast, then
 * checks that the text stayed off and that exactly one /watchaccount call was made.
 */
package com.brirevan.watch.view.waterremind;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.LifeTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The parent turns the drink-water reminder on; the watch's setting is saved on the server
 * and the screen shows it on. When the server does not know the watch, nothing changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterRemindTest extends LifeTestEnv {

    @Test
    public void turnsTheReminderOnForTheWatch() throws Exception {
        // The check on waterSwitch later reads this same map object, so the test passes only if
        // the server's update lands in the object put into the store here.
        Map<String, Object> onServer = new LinkedHashMap<>();
        onServer.put("watchId", WATCH_ID);
        onServer.put("name", "Lily");
        // A waterSwitch of 0 is the starting state; the assertion after opening expects the screen
        // to render it as "Reminder is off".
        onServer.put("waterSwitch", 0);
        backend.store().put("watch_account", WATCH_ID, onServer);

        // as ActivityStarter.startWaterRemind opens it from the "more" page
        Intent start = new Intent(app, WaterRemindActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final WaterRemindActivity screen = open(WaterRemindActivity.class, start);
        final TextView button = (TextView) screen.findViewById(R.id.water_remind_switch_btn);
        assertEquals("Reminder is off", button.getText().toString());

        // The click goes to the surrounding row, not to the text button. The button text changes
        // only after the server answers, which is why a waitFor follows and not a direct
        // assertion.
        screen.findViewById(R.id.rl_water_remind_switch_btn).performClick();
        waitFor(() -> "Reminder is on".contentEquals(button.getText()));
        assertEquals(1, ((Number) onServer.get("waterSwitch")).intValue());
        // A fresh DAO reads the local database, so this proves the switch was stored on the phone
        // as well as on the server.
        assertEquals(Integer.valueOf(1), new WatchAccountDao(app).queryByWatchId(WATCH_ID).getWaterSwitch());
    }

    @Test
    public void aRefusedChangeKeepsTheReminderOff() throws Exception {
        // the server has no watch w1
        final WaterRemindActivity screen = open(WaterRemindActivity.class, new Intent(app, WaterRemindActivity.class));
        final TextView button = (TextView) screen.findViewById(R.id.water_remind_switch_btn);

        screen.findViewById(R.id.rl_water_remind_switch_btn).performClick();
        // The toast marks that the refused request has completed; asserting the text before that
        // point would pass trivially.
        waitFor(() -> lastToast() != null);
        assertEquals("Reminder is off", button.getText().toString());
        // Counting the /watchaccount calls shows that the click did reach the server, and only
        // once.
        assertEquals(1, backend.requests().stream().filter(call -> "/watchaccount".equals(call.path())).count());
    }
}
