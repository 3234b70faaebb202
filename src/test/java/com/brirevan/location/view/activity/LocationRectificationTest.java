/*
 * Drives the position-correction screen end to end. A reported position is fetched into the local
 * store, the screen opens on it, the map centre is moved by 0.002 latitude and 0.001 longitude,
 * and confirming sends the new point. PlaceGeocoderShadow answers every address lookup with one
 * place, so all address texts are fixed. One test follows the correction to the backend's served
 * position and to the record list screen. The other uses a ten-minute-old position and checks that
 * a dialog stops it and no request is sent.
 */
package com.brirevan.location.view.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.location.PlaceGeocoderShadow;
import com.brirevan.location.R;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.backend.endpoints.LocationEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent moves the map to where the child really is and sends the correction; the server
 * serves the corrected position and keeps a record the parent can look at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlaceGeocoderShadow.class)
public class LocationRectificationTest {

    private static final double LAT = 22.540;
    private static final double LON = 113.930;

    private LocationTestEnv env;
    /**
     * The app's location service, taken once in setUp, so the helpers read the same local store
     * the screen uses.
     */
    private LocationService locationService;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
        locationService = LocationServiceImpl.getLocationService(env.app);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "8 Lake Road, Lakeside");
        address.setFeatureName("Lake Park");
        // The screen's address text, the served desc and the record row all come from this one
        // place.
        PlaceGeocoderShadow.setPlaces(Collections.singletonList(address));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The watch reports, and the app stores the position as it does when it asks the server. */
    private DBLocation positionShownByTheApp(long age) {
        // The report time is now minus age, so age decides how old the stored position is. The
        // tests use 60000 ms and 600000 ms.
        env.reportPosition(LAT, LON, System.currentTimeMillis() - age, "Sunshine School", "12 Garden Road");
        // After asking the server, waitFor polls until the local location has been stored, and
        // that stored value is returned.
        locationService.getLastPositionFromServer(env.app, LocationTestEnv.WATCH_ID);
        LocationTestEnv.waitFor(() -> locationService.getLocalLocation() != null);
        return locationService.getLocalLocation();
    }

    private LocationRectificationNewActivity openAndMoveTheMap() {
        LocationRectificationNewActivity activity = Robolectric.buildActivity(LocationRectificationNewActivity.class)
                .setup().get();
        // the map opens on the stored position, whose address is looked up first
        TextView address = (TextView) activity.findViewById(R.id.location_rectification_address);
        LocationTestEnv.waitFor(() -> "8 Lake Road, Lakeside".equals(address.getText().toString()));
        // Before the map is moved, confirm is disabled.
        assertFalse(activity.findViewById(R.id.location_rectification_btn).isEnabled());
        MapView mapView = (MapView) ((RelativeLayout) activity.findViewById(R.id.map_view_location_rectification)).getChildAt(0);
        // The new centre, 0.002 north and 0.001 east of the reported point, is the position the
        // backend must serve after confirming.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(LAT + 0.002, LON + 0.001)));
        return activity;
    }

    @Test
    public void correctionIsServedBackAndListedInTheRecords() {
        positionShownByTheApp(60 * 1000);
        LocationRectificationNewActivity activity = openAndMoveTheMap();
        TextView confirm = (TextView) activity.findViewById(R.id.location_rectification_btn);
        TextView address = (TextView) activity.findViewById(R.id.location_rectification_address);
        // The test waits until the move has enabled confirm while the address text still shows the
        // geocoded place.
        LocationTestEnv.waitFor(() -> confirm.isEnabled() && "8 Lake Road, Lakeside".equals(address.getText().toString()));

        // the address and "Confirm" show below the map
        AccountTestSupport.labelled(activity, "8 Lake Road, Lakeside");
        AccountTestSupport.labelled(activity, activity.getString(R.string.rectify_confirm)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Is this the right position?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Accepting the dialog sends the correction, and the test then waits for the screen to
        // finish.
        dialog.findViewById(R.id.btn_sure).performClick();
        LocationTestEnv.waitFor(activity::isFinishing);

        // The backend's POSITIONS entry for the watch must hold the moved centre, within 1e-9, and
        // the geocoded address as desc.
        JsonObject served = env.backend.store().get(LocationEndpoints.POSITIONS, LocationTestEnv.WATCH_ID);
        assertEquals(LAT + 0.002, served.get("latitude").getAsDouble(), 1e-9);
        assertEquals(LON + 0.001, served.get("longitude").getAsDouble(), 1e-9);
        assertEquals("8 Lake Road, Lakeside", served.get("desc").getAsString());

        Intent records = new Intent(env.app, RectifyRecordActivity.class);
        records.putExtra("watchId", LocationTestEnv.WATCH_ID);
        RectifyRecordActivity recordActivity = Robolectric.buildActivity(RectifyRecordActivity.class, records).setup().get();
        RecyclerView list = (RecyclerView) recordActivity.findViewById(R.id.rv_rectify_record);
        // waitFor polls until the adapter holds one record; the list is then laid out at 1080x1920
        // so that child 0 exists.
        LocationTestEnv.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView row = (TextView) list.getChildAt(0).findViewById(R.id.tv_rectify_record_address);
        assertEquals("8 Lake Road, Lakeside", row.getText().toString());
        // With one record, the empty-state view is gone.
        assertEquals(View.GONE, recordActivity.findViewById(R.id.rl_record_empty).getVisibility());
    }

    @Test
    public void positionOlderThanFiveMinutesIsNotSent() {
        // At ten minutes old, the position is past the five-minute limit the dialog states.
        positionShownByTheApp(10 * 60 * 1000);
        LocationRectificationNewActivity activity = openAndMoveTheMap();
        TextView confirm = (TextView) activity.findViewById(R.id.location_rectification_btn);
        LocationTestEnv.waitFor(confirm::isEnabled);

        // Clicking confirm shows the old-position dialog instead of the confirm question.
        confirm.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The position is more than 5 minutes old and can no longer be corrected.",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The screen stays open, no correctLocation request reaches the backend, and no correction
        // record is stored.
        assertFalse(activity.isFinishing());
        assertNull(env.backend.lastRequest("/smartwatch/location/correctLocation"));
        List<Object> records = env.backend.store().values(LocationEndpoints.CORRECTIONS);
        assertTrue(records.isEmpty());
    }
}
