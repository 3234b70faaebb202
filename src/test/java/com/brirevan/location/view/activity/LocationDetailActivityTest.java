/*
 * Checks the location-detail screen, opened with the intent a chat message builds. With
 * coordinates, it must show the poi name, the address from reverse geocoding and one marker.
 * Without coordinates, it must show a no-position text and toast and place no marker.
 * PlaceGeocoderShadow is listed in @Config, so the single place set in setUp answers every
 * Geocoder lookup the screen makes. LocationTestEnv supplies the app and is stopped after each
 * test.
 */
package com.brirevan.location.view.activity;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.PlaceGeocoderShadow;
import com.brirevan.location.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A location message in the chat opens on the map with its place name and address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlaceGeocoderShadow.class)
public class LocationDetailActivityTest {

    private LocationTestEnv env;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "5 Market Street");
        place.setFeatureName("Central Market");
        // Every Geocoder lookup in these tests returns this place, whatever coordinates are asked.
        // The shadow's Resetter clears it after the test.
        PlaceGeocoderShadow.setPlaces(Collections.singletonList(place));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The intent the chat builds when a location message is tapped. */
    private Intent messageIntent(Object latitude, Object longitude) {
        Intent intent = new Intent(env.app, LocationDetailActivity.class);
        intent.putExtra("poi", "Central Market");
        intent.putExtra("watchId", LocationTestEnv.WATCH_ID);
        // Only latitude is checked for null; when it is given, both values are unboxed to double.
        // So messageIntent(null, null) builds an intent with no coordinate extras at all.
        if (latitude != null) {
            intent.putExtra("longitude", (double) longitude);
            intent.putExtra("latitude", (double) latitude);
        }
        return intent;
    }

    @Test
    public void messagePositionIsShownWithItsAddress() {
        LocationDetailActivity activity = Robolectric.buildActivity(LocationDetailActivity.class,
                messageIntent(22.545, 113.945)).setup().get();
        TextView address = (TextView) activity.findViewById(R.id.tv_location_detail_address);
        // The address text comes from the geocoder lookup, so the test waits until the place's
        // first address line appears.
        LocationTestEnv.waitFor(() -> "5 Market Street".equals(address.getText().toString()));

        assertEquals("Central Market",
                ((TextView) activity.findViewById(R.id.tv_location_detail_poi)).getText().toString());
        MapView mapView = (MapView) ((RelativeLayout) activity.findViewById(R.id.location_detail_map_main)).getChildAt(0);
        // The box reaches 0.005 either side of 22.545, 113.945, and exactly one marker must fall
        // inside it.
        LatLngBounds around = new LatLngBounds.Builder().include(new LatLng(22.54, 113.94))
                .include(new LatLng(22.55, 113.95)).build();
        assertEquals(1, mapView.getMap().getMarkersInBounds(around).size());
    }

    @Test
    public void messageWithoutPositionSaysSo() {
        LocationDetailActivity activity = Robolectric.buildActivity(LocationDetailActivity.class,
                messageIntent(null, null)).setup().get();
        // With no coordinates there is no lookup to wait for, so one idle pass runs the screen's
        // pending work.
        LocationTestEnv.idle();

        assertEquals("This message has no position",
                ((TextView) activity.findViewById(R.id.tv_location_detail_address)).getText().toString());
        assertEquals("This message has no position", LocationTestEnv.latestToast());
        MapView mapView = (MapView) ((RelativeLayout) activity.findViewById(R.id.location_detail_map_main)).getChildAt(0);
        // The box covers nearly the whole map, so an empty result means no marker was placed
        // anywhere.
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-80, -179)).include(new LatLng(80, 179)).build();
        assertTrue(mapView.getMap().getMarkersInBounds(world).isEmpty());
    }
}
