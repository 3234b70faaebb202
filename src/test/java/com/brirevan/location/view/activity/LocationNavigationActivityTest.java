/*
 * Robolectric tests of the navigation screen against the backend that LocationTestEnv starts
 * before each test and stops after it. Each test seeds or stubs that backend, builds the activity
 * through its full lifecycle, and then polls with LocationTestEnv.waitFor, because the trip state
 * and route points reach the views and the local store asynchronously. The third test holds the
 * getState answer on a latch until the activity is destroyed. It then checks that the late answer
 * led to no getContrail request.
 */
package com.brirevan.location.view.activity;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.R;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Route navigation. While the watch is guided along a route, the screen shows where from and
 * where to, and keeps the route points the server has; with no trip it says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationNavigationActivityTest {

    /**
     * A fresh environment per test, so backend data and stored routes never carry over from one
     * test to the next.
     */
    private LocationTestEnv env;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void tripOnTheWayShowsItsEndsAndRoute() {
        // The trip began ten minutes ago (10 * 60 * 1000 = 600000 ms), and the two route points
        // are stamped at start and at start + 60000.
        long start = System.currentTimeMillis() - 10 * 60 * 1000;
        // The watch reports trip-1 with two contrail points; bePoi, goalPoi and totalDistance are
        // the values the From, To and Distance labels are checked against.
        env.watchPost("/standin/watch/navigation", "{\"watchId\":\"" + LocationTestEnv.WATCH_ID + "\","
                + "\"navigationId\":\"trip-1\",\"stateType\":1,"
                + "\"beLa\":22.540,\"beLo\":113.930,\"bePoi\":\"Home\","
                + "\"goalLa\":22.550,\"goalLo\":113.940,\"goalPoi\":\"Sunshine School\",\"totalDistance\":\"1.6\","
                + "\"navigationContrails\":["
                + "{\"la\":22.541,\"lo\":113.931,\"radius\":20,\"laTime\":" + start + "},"
                + "{\"la\":22.545,\"lo\":113.935,\"radius\":20,\"laTime\":" + (start + 60000) + "}]}");

        LocationNavigationActivity activity = Robolectric.buildActivity(LocationNavigationActivity.class).setup().get();
        TextView from = (TextView) activity.findViewById(R.id.tv_navigation_start_point);
        // Waiting on the From label first makes sure the state answer has been bound, so the To
        // and Distance labels can then be read at once without further polling.
        LocationTestEnv.waitFor(() -> "From: Home".equals(from.getText().toString()));
        assertEquals("To: Sunshine School",
                ((TextView) activity.findViewById(R.id.tv_navigation_end_point)).getText().toString());
        assertEquals("Distance: 1.6 km",
                ((TextView) activity.findViewById(R.id.tv_navigation_distance)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_location_navigation_open).getVisibility());

        // The route is saved after the screen is shown, so the test polls until both points are in
        // the local store before it reads them.
        LocationTestEnv.waitFor(() -> LocationServiceImpl.getLocationService(env.app)
                .getLocalNavigationDataAsync("trip-1").toBlocking().first().size() == 2);
        List<DBNavigationDataBean> route = LocationServiceImpl.getLocationService(env.app)
                .getLocalNavigationDataAsync("trip-1").toBlocking().first();
        // The second stored point carries start + 60000, which shows the points were kept in the
        // order the watch sent them.
        assertEquals(start + 60000, route.get(1).getLaTime().longValue());
    }

    @Test
    public void noTripShowsThatTheWatchIsNotGuided() {
        // Nothing was posted for the watch, so the screen must end up on the not-guided layout
        // with the route layout gone.
        LocationNavigationActivity activity = Robolectric.buildActivity(LocationNavigationActivity.class).setup().get();
        View notNavigating = activity.findViewById(R.id.ll_location_navigation_close);
        LocationTestEnv.waitFor(() -> notNavigating.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_location_navigation_open).getVisibility());
    }

    @Test
    public void leavingBeforeTheTripStateAnswersStartsNoPolling() throws Exception {
        // The getState handler blocks on this latch, so its answer cannot arrive until the
        // activity has been torn down.
        final CountDownLatch left = new CountDownLatch(1);
        env.backend.on("POST", "/smartwatch/navigation/getState", call -> {
            left.await();
            return env.backend.gson().fromJson("{\"navigationId\":\"trip-1\",\"stateType\":1,"
                    + "\"beLa\":22.540,\"beLo\":113.930,\"bePoi\":\"Home\","
                    + "\"goalLa\":22.550,\"goalLo\":113.940,\"goalPoi\":\"Sunshine School\",\"totalDistance\":\"1.6\"}",
                    JsonObject.class);
        });
        ActivityController<LocationNavigationActivity> controller =
                Robolectric.buildActivity(LocationNavigationActivity.class).setup();
        // The activity is paused, stopped and destroyed before the latch is released; the answer
        // therefore lands on a dead screen.
        controller.pause().stop().destroy();
        left.countDown();

        // For two seconds of real time the main looper is idled every 20 ms, giving any work
        // queued by the late answer the chance to run before the absence of a getContrail request
        // is asserted.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            LocationTestEnv.idle();
            Thread.sleep(20);
        }
        assertNull(env.backend.lastRequest("/smartwatch/navigation/getContrail"));
    }
}
