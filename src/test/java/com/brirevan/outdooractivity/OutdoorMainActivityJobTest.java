/*
 * Opens the outdoor screen against the Modules2 backend. setUp starts a backend through
 * Modules2TestSupport and tearDown stops it, so each test has its own. The test stores one outdoor
 * detail for the test watch and opens OutdoorMainActivity with a new-task intent. It waits until
 * the time text is filled in, then checks the time, title and history views and the watch ID sent
 * in the detail request.
 */
package com.brirevan.outdooractivity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watchwifi.Modules2TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * The outdoor screen (opened as OutdoorActivityServiceImpl opens it) shows the server's
 * outdoor time, title and week history of the current watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutdoorMainActivityJobTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Modules2TestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Modules2TestSupport.stop(backend);
    }

    @Test
    public void showsTodayAndTheWeek() throws Exception {
        Map<String, Object> day = new LinkedHashMap<>();
        // One week entry: 35 and "Mon" are expected to appear as "Mon  35 min", with two spaces.
        day.put("activitiesTime", 35);
        day.put("showDate", "Mon");
        List<Object> week = new ArrayList<>();
        week.add(day);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("watchId", Modules2TestSupport.WATCH_ID);
        // Today's value of 48 is expected to appear as "48 min".
        detail.put("activitiesTime", 48);
        detail.put("title", "Well done");
        detail.put("updateTime", System.currentTimeMillis());
        detail.put("weekHistoryActivities", week);
        // Keyed by the watch ID, the ID the screen is expected to send in its request.
        backend.store().put("outdoor", Modules2TestSupport.WATCH_ID, detail);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutdoorMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OutdoorMainActivity activity = Robolectric.buildActivity(OutdoorMainActivity.class, intent).setup().get();
        final TextView time = (TextView) activity.findViewById(R.id.tv_outdoor_time);
        // The detail arrives asynchronously; once the time is filled in, the title and history are
        // asserted without waiting further, so the test expects all three to be set in the same
        // step.
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return time.getText().length() > 0;
            }
        });
        assertEquals("48 min", time.getText().toString());
        assertEquals("Well done", ((TextView) activity.findViewById(R.id.tv_outdoor_title)).getText().toString());
        assertEquals("Mon  35 min", ((TextView) activity.findViewById(R.id.tv_outdoor_history)).getText().toString());
        // The request body is parsed as JSON and must name the current watch.
        assertEquals(Modules2TestSupport.WATCH_ID,
                backend.lastRequest("/smartwatch/outdoorActivities/getDetail").bodyAs(com.google.gson.JsonObject.class).get("watchId").getAsString());
    }
}
