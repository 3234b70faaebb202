/*
 * Feeds the backend four timed reports for today through LocationTestEnv, opens the track screen,
 * and checks the last stay's texts, the track kept in the local store and the markers on the map.
 * The second test switches to yesterday, which has no reports, and checks the no-data panel and
 * the date sent with the getContrail request. todayAt builds the report times from the device
 * clock and default time zone, so every report falls on the current day.
 */
package com.brirevan.location.view.activity;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.R;
import com.brirevan.location.service.impl.LocationServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The day's track. What the watch reported today comes back from the server as a track, is
 * kept and drawn; a day without reports says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTrackActivityTest {

    private LocationTestEnv env;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static long todayAt(int hour) {
        // The date stays today in the default time zone and the time is set to hour:00:00.000, so
        // todayAt(16) is 16:00 today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void todaysReportsAreShownAsTheTrack() {
        env.reportPosition(22.540, 113.930, todayAt(7), "Home", "1 Home Street");
        env.reportPosition(22.550, 113.940, todayAt(8), "Sunshine School", "12 Garden Road");
        env.reportPosition(22.560, 113.950, todayAt(16), "City Library", "3 Book Avenue");
        // still at the library an hour later: the same stay
        env.reportPosition(22.5601, 113.9501, todayAt(17), "City Library", "3 Book Avenue");

        LocationTrackActivity activity = Robolectric.buildActivity(LocationTrackActivity.class).setup().get();
        TextView poi = (TextView) activity.findViewById(R.id.tv_location_track_info_poi);
        // The info panel shows the latest stay, the library, once the track has loaded.
        LocationTestEnv.waitFor(() -> "City Library".equals(poi.getText().toString()));
        assertEquals("3 Book Avenue",
                ((TextView) activity.findViewById(R.id.tv_location_track_info_address)).getText().toString());

        List<DBLocationTrack> kept = LocationServiceImpl.getLocationService(env.app)
                .getLocationTrackAsync(LocationTestEnv.WATCH_ID, DateFormatUtil.getPastDate(0)).toBlocking().first();
        // The two library reports merge into one stay, which leaves three entries in order: home,
        // school, library.
        assertEquals(3, kept.size());
        DBLocationTrack library = kept.get(2);
        // The merged stay begins at the first library report and ends at the second, and it is
        // marked as a linger point.
        assertEquals(todayAt(16), library.getBeginTime().longValue());
        assertEquals(todayAt(17), library.getEndTime().longValue());
        assertTrue(library.isLingerPoint());

        MapView mapView = (MapView) ((RelativeLayout) activity.findViewById(R.id.location_track_map_main)).getChildAt(0);
        LatLngBounds area = new LatLngBounds.Builder().include(new LatLng(22.53, 113.92))
                .include(new LatLng(22.57, 113.96)).build();
        // At least three markers must lie inside the box that covers all reports, one for each
        // kept stay.
        assertTrue(mapView.getMap().getMarkersInBounds(area).size() >= 3);
    }

    @Test
    public void dayWithoutReportsSaysThereIsNoTrack() {
        // The single report today lets the test wait until the screen has loaded before it
        // switches days.
        env.reportPosition(22.540, 113.930, todayAt(7), "Home", "1 Home Street");
        LocationTrackActivity activity = Robolectric.buildActivity(LocationTrackActivity.class).setup().get();
        TextView poi = (TextView) activity.findViewById(R.id.tv_location_track_info_poi);
        LocationTestEnv.waitFor(() -> "Home".equals(poi.getText().toString()));

        // Tapping yesterday makes the screen ask for the previous day, which has no reports.
        activity.findViewById(R.id.rl_track_yesterday).performClick();
        TextView noData = (TextView) activity.findViewById(R.id.tv_location_track_no_data_title);
        LocationTestEnv.waitFor(() -> "No track for this day".equals(noData.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_location_track_no_data).getVisibility());
        // The last getContrail request's qdate must equal DateFormatUtil.getPastDate(1), the date
        // one day back.
        assertEquals(DateFormatUtil.getPastDate(1),
                env.backend.lastRequest("/location/getContrail").json().getAsJsonObject().get("qdate").getAsString());
    }
}
