package com.brirevan.watch.view.schoolguard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.watch.R;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressSelectActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28: school guard is set up (school known to the server, home saved from the address screen)
 * and switched on, which the stand-in keeps; switching on with the home address missing is
 * refused. J29: with the guard on, the record screen lists the day's records from the stand-in
 * and switching the guard off reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1600dp")
public class SchoolGuardTest extends GuardTestEnv {

    private void serverZone(int type, String describe) {
        JsonObject zone = new JsonObject();
        zone.addProperty("id", "zone-" + type);
        zone.addProperty("watchId", WATCH_ID);
        zone.addProperty("type", type);
        zone.addProperty("shape", 0);
        if (describe != null) {
            zone.addProperty("describe", describe);
            zone.addProperty("zone", "{\"x\":22.5,\"y\":113.9,\"r\":200}");
        } else {
            zone.addProperty("period", "{\"morningStart\":\"08:00:00\",\"morningEnd\":\"11:30:00\","
                    + "\"afternoonStart\":\"14:00:00\",\"afternoonEnd\":\"16:30:00\",\"ltgh\":\"18:00:00\",\"week\":31}");
        }
        backend.store().put(GuardEndpoints.ZONES, WATCH_ID + "/" + type, zone);
    }

    @Test
    public void schoolGuardIsSetUpAndSwitchedOn() {
        serverZone(0, "Sunny School");
        serverZone(2, null);
        ActivityStarter.startSchoolGuard(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SchoolGuardActivity.class.getName(), start.getComponent().getClassName());
        SchoolGuardActivity guard = Robolectric.buildActivity(SchoolGuardActivity.class, start).setup().get();
        TextView school = (TextView) guard.findViewById(R.id.sg_school_addr_show_addr_tv);
        waitFor(() -> "Sunny School".equals(school.getText().toString()));

        // no home address yet
        tap(guard.findViewById(R.id.rl_function_on_off_layout));
        assertEquals(app.getString(R.string.sg_set_not_complete_tip), lastToast());

        tap(guard.findViewById(R.id.sg_home_add_layout));
        Intent home = shadowOf(guard).getNextStartedActivity();
        assertEquals(GuardAddressSelectActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("addressType", -1));
        // what the address editor saves for the home
        SchoolGuardSet homeSet = new SchoolGuardSet();
        homeSet.setWatchId(WATCH_ID);
        homeSet.setType(1);
        homeSet.setShape(0);
        homeSet.setDescribe("Home Street 1");
        homeSet.setZone("{\"x\":22.6,\"y\":113.8,\"r\":100}");
        SchoolGuardServiceImpl.getSchoolGuardService(app).updateSgSetAsync(homeSet).toBlocking().first();
        shadowOf(guard).receiveResult(home, Activity.RESULT_OK, new Intent());
        assertEquals("Home Street 1", ((TextView) guard.findViewById(R.id.sg_home_add_show_addr_tv)).getText().toString());

        tap(guard.findViewById(R.id.rl_function_on_off_layout));
        waitFor(() -> "1".equals(backend.store().get(GuardEndpoints.ZONE_SWITCH, WATCH_ID)));
        waitFor(() -> shadowOf(guard).peekNextStartedActivity() != null);
        assertEquals(SchoolGuardRecordActivity.class.getName(),
                shadowOf(guard).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Home Street 1", ((JsonObject) backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/1"))
                .get("describe").getAsString());
    }

    @Test
    public void recordsAreListedAndTheGuardIsSwitchedOff() {
        serverZone(0, "Sunny School");
        serverZone(1, "Home Street 1");
        serverZone(2, null);
        backend.store().put(GuardEndpoints.ZONE_SWITCH, WATCH_ID, "1");
        JsonObject warn = new JsonObject();
        warn.addProperty("id", "sg-1");
        warn.addProperty("watchId", WATCH_ID);
        warn.addProperty("type", 2);
        warn.addProperty("content", "08:05 Lily arrived at school");
        warn.addProperty("createTime", new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US).format(new Date()));
        backend.store().put(GuardEndpoints.SG_WARNS, "sg-1", warn);
        new SchoolGuardHelper(app).saveSchoolGuardSwitch(WATCH_ID, System.currentTimeMillis(), true);

        ActivityStarter.startSchoolGuard(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SchoolGuardRecordActivity.class.getName(), start.getComponent().getClassName());
        SchoolGuardRecordActivity records = Robolectric.buildActivity(SchoolGuardRecordActivity.class, start).setup().get();
        ListView list = (ListView) records.findViewById(R.id.sg_guard_record_listview);
        waitFor(() -> listed(list, "08:05 Lily arrived at school"));

        tap(records.findViewById(R.id.sg_close_switch_rl));
        clickText(shownDialog(), app.getString(R.string.ensure));
        waitFor(() -> "0".equals(backend.store().get(GuardEndpoints.ZONE_SWITCH, WATCH_ID)));
    }

    private static boolean listed(ListView list, String content) {
        if (list.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn
                    && content.equals(((com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn) item).getContent())) {
                return true;
            }
        }
        return false;
    }
}
