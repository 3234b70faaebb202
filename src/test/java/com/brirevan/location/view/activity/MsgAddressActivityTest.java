/*
 * Drives MsgAddressActivity through Robolectric with the extras a school guard record sends. It
 * then reads the activity's text views and its map's markers to see what was drawn. Each test gets
 * a new LocationTestEnv in setUp and stops it in tearDown. The views are read only after
 * LocationTestEnv.idle(), so work queued during setup has run first. Only the location string
 * differs between the tests, so that string alone decides whether a place appears.
 */
package com.brirevan.location.view.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.R;
import com.brirevan.watch.view.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An address from a message or a guard record opens on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgAddressActivityTest {

    private LocationTestEnv env;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The intent a school guard record builds for LocationApi.intentToActivity("MsgAddressActivity"). */
    private Intent guardRecordIntent(String location) {
        Intent intent = new Intent(env.app, MsgAddressActivity.class);
        intent.putExtra("title", "Arrived at school");
        intent.putExtra("address", "12 Garden Road");
        intent.putExtra("content", "Lily arrived at school");
        intent.putExtra("watchId", LocationTestEnv.WATCH_ID);
        intent.putExtra("poiFirstName", "Sunshine School");
        intent.putExtra("sendtime", System.currentTimeMillis());
        // The location extra is a comma-separated string; the first test passes one made of three
        // numbers, the second one made of two words.
        intent.putExtra("location", location);
        return intent;
    }

    @Test
    public void recordAddressIsShownWithItsPlaceOnTheMap() {
        MsgAddressActivity activity = Robolectric.buildActivity(MsgAddressActivity.class,
                guardRecordIntent("113.93,22.54,200")).setup().get();
        LocationTestEnv.idle();

        assertEquals("Sunshine School", ((TextView) activity.findViewById(R.id.tv_location_desc)).getText().toString());
        // In "113.93,22.54,200" the third field, 200, becomes the radius in this text, and the
        // first two place the marker checked below at latitude 22.54, longitude 113.93, so they
        // are read as longitude then latitude.
        assertEquals("12 Garden Road within 200 m",
                ((TextView) activity.findViewById(R.id.tv_location_poi)).getText().toString());
        // The MapView is reached as child 0 of the container layout, not through an id of its own.
        MapView mapView = (MapView) ((RelativeLayout) activity.findViewById(R.id.msg_address_map_main)).getChildAt(0);
        // The box reaches 0.01 degrees each way around latitude 22.54, longitude 113.93, and
        // exactly one marker must fall inside it.
        LatLngBounds around = new LatLngBounds.Builder().include(new LatLng(22.53, 113.92))
                .include(new LatLng(22.55, 113.94)).build();
        assertEquals(1, mapView.getMap().getMarkersInBounds(around).size());

        // the person leaves the map by the title bar's words
        AccountTestSupport.labelled(activity, activity.getString(R.string.net_check_back)).performClick();
        // isFinishing is how the test knows that tapping the back label closed the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableLocationShowsTheAddressWithoutAPlace() {
        MsgAddressActivity activity = Robolectric.buildActivity(MsgAddressActivity.class,
                guardRecordIntent("east,north")).setup().get();
        LocationTestEnv.idle();

        // Two fields that are not numbers give no radius, and the text falls back to 0 m.
        assertEquals("12 Garden Road within 0 m",
                ((TextView) activity.findViewById(R.id.tv_location_poi)).getText().toString());
        MapView mapView = (MapView) ((RelativeLayout) activity.findViewById(R.id.msg_address_map_main)).getChildAt(0);
        // These bounds span nearly the whole globe, so an empty result means no marker was placed
        // anywhere, not merely none near the expected spot.
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-80, -179)).include(new LatLng(80, 179)).build();
        assertTrue(mapView.getMap().getMarkersInBounds(world).isEmpty());
    }
}
