/*
 * Opens TrackModeSettingActivity with the extras the track settings screen passes, and with an
 * IAppSwitchService registered on the Router. That service records each save, or fails it with an
 * IOException when serverDown is set. Tapping a mode row sends an UpdateSwitchParam whose item
 * extra carries the new selection. When the save succeeds, the activity finishes with result code
 * 1 and the chosen mode in the trackMode extra. When it fails, the activity shows a toast, keeps
 * the former check and stays open without setting a result.
 */
package com.brirevan.location.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.core.Router;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.R;
import com.brirevan.location.bean.TrackSwitchExtraBean;
import com.brirevan.watch.util.JSONUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The track-recording frequency. The modes and their intervals come from the watch's track
 * switch; the chosen mode is saved through the switch service of the system part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackModeSettingActivityTest {

    private LocationTestEnv env;
    /**
     * Each UpdateSwitchParam passed to updateSwitchNet, in call order; it stays empty when nothing
     * was saved or the save failed.
     */
    private final List<UpdateSwitchParam> saved = new ArrayList<>();
    /**
     * Set to true before opening the activity to make every save fail.
     */
    private boolean serverDown;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
        Router.registerService(IAppSwitchService.class, LocationTestEnv.service(IAppSwitchService.class,
                (name, args) -> {
                    // Only updateSwitchNet is modelled; any other method on the service answers
                    // null.
                    if (!"updateSwitchNet".equals(name)) {
                        return null;
                    }
                    if (serverDown) {
                        return Observable.error(new IOException("server unreachable"));
                    }
                    // Argument 1 is the UpdateSwitchParam, which is recorded and also returned as
                    // the success value.
                    saved.add((UpdateSwitchParam) args[1]);
                    return Observable.just(args[1]);
                }));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The watch's track switch: its type-4 item lists the modes and their intervals (minutes). */
    private static String trackSwitch() {
        // Each mode is added as a JSON string, not as an object: mode 0 records every 2 minutes,
        // mode 1 every 5 and mode 2 every 15.
        JsonArray modes = new JsonArray();
        modes.add("{\"mode\":0,\"fast\":2}");
        modes.add("{\"mode\":1,\"fast\":5}");
        modes.add("{\"mode\":2,\"fast\":15}");
        JsonObject selection = new JsonObject();
        // A select of 1 agrees with the selectMode extra, so the middle mode starts out checked.
        selection.addProperty("select", 1);
        selection.add("list", modes);
        JsonArray selections = new JsonArray();
        selections.add(selection);
        JsonArray extra = new JsonArray();
        // The selection list is turned into a string, and that string is the only element of
        // extra, so two layers of JSON wrap the mode list.
        extra.add(selections.toString());
        JsonObject item = new JsonObject();
        item.addProperty("id", 6);
        item.addProperty("type", 4);
        item.add("extra", extra);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject trackSwitch = new JsonObject();
        trackSwitch.addProperty("watchId", LocationTestEnv.WATCH_ID);
        // Switch id 80 is checked again on the saved param.
        trackSwitch.addProperty("switchId", 80);
        trackSwitch.addProperty("switchStatus", 0);
        trackSwitch.add("items", items);
        return trackSwitch.toString();
    }

    /** What TrackSettingActivity passes when its frequency row is tapped. */
    private TrackModeSettingActivity open() {
        Intent intent = new Intent(env.app, TrackModeSettingActivity.class);
        intent.putExtra("selectMode", 1);
        intent.putExtra("trackSwitch", trackSwitch());
        intent.putExtra("watchId", LocationTestEnv.WATCH_ID);
        return Robolectric.buildActivity(TrackModeSettingActivity.class, intent).setup().get();
    }

    @Test
    public void chosenFrequencyIsSavedAndReturned() {
        TrackModeSettingActivity activity = open();
        // The 15 in this tip is mode 2's fast value from trackSwitch().
        assertEquals("Records a point every 15 min, uses less battery",
                ((TextView) activity.findViewById(R.id.tv_power_save_tip)).getText().toString());
        // The normal row is checked because selectMode and select are both 1.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_normal_choice)).isChecked());

        // The power-save row stands for mode 2, the 15-minute one.
        activity.findViewById(R.id.rl_power_save_item).performClick();
        LocationTestEnv.waitFor(activity::isFinishing);

        assertEquals(1, saved.size());
        assertEquals(LocationTestEnv.WATCH_ID, saved.get(0).getWatchId());
        assertEquals(80, saved.get(0).getSwitchId().intValue());
        // The first extra entry of the saved item is parsed back into a TrackSwitchExtraBean; its
        // select must now be 2, the power-save mode.
        TrackSwitchExtraBean selection = JSONUtil.fromJSON(saved.get(0).getItem().getExtra().get(0),
                TrackSwitchExtraBean.class);
        assertEquals(2, selection.getSelect());
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("trackMode", -1));
    }

    @Test
    public void failedSaveKeepsTheFormerFrequency() {
        serverDown = true;
        TrackModeSettingActivity activity = open();

        // Tapping the precise row triggers a save that the failing service rejects.
        activity.findViewById(R.id.rl_precise_item).performClick();
        LocationTestEnv.waitFor(() -> LocationTestEnv.latestToast() != null);

        // The IOException from the service reaches the user as this toast text.
        assertEquals("Could not connect to the internet", LocationTestEnv.latestToast());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_normal_choice)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_precise_choice)).isChecked());
        assertFalse(activity.isFinishing());
        // No result was set, so the default RESULT_CANCELED remains.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
