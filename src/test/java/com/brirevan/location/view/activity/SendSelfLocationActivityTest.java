/*
 * Exercises SendSelfLocationActivity with a GPS position set on the shadow LocationManager, a
 * geocoder shadow primed with a single place, and a chat location service registered on the Router
 * that records every send. openAndLocate enables GPS and builds the activity, and only then sets
 * the last known location, so the position appears after the map is up. Tests then wait until the
 * send button is enabled and the address view shows the place's feature name, and only after that
 * do they click. setUp grants both location permissions; the prompt test and the no-position test
 * take them away again.
 */
package com.brirevan.location.view.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.brirevan.component.api.weichat.IChatLocationMsgService;
import com.brirevan.component.core.Router;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent shares the phone's own position into the family chat: the map shows where the
 * phone is with the place's name, and sending hands a picture of the map, the name and the
 * position to the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlaceGeocoderShadow.class)
public class SendSelfLocationActivityTest {

    private LocationTestEnv env;
    /** What the chat part was asked to send: picture path, address, latitude, longitude. */
    private final List<Object[]> sent = new ArrayList<>();

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
        // The lambda ignores the method name, so every call on this service is recorded; it keeps
        // arguments 1 to 4 and answers with a one-item Observable, so the activity sees the send
        // succeed. Argument 0 is not kept.
        Router.registerService(IChatLocationMsgService.class, LocationTestEnv.service(IChatLocationMsgService.class,
                (name, args) -> {
                    sent.add(new Object[]{args[1], args[2], args[3], args[4]});
                    return Observable.just("sent");
                }));
        // The expected text is the feature name, not the address line: both the address view and
        // the sent message are checked against "Central Market".
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "5 Market Street");
        place.setFeatureName("Central Market");
        PlaceGeocoderShadow.setPlaces(Collections.singletonList(place));
        // With both permissions granted up front the activity can locate without showing a prompt.
        shadowOf(env.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void phonePositionIsSentToTheChat() {
        SendSelfLocationActivity activity = openAndLocate();
        TextView send = (TextView) activity.findViewById(R.id.location_send_btn);
        // Waiting for the button makes sure the first position has been handled before the map is
        // moved.
        LocationTestEnv.waitFor(send::isEnabled);
        // the parent drags the map a little, to the market's door
        MapView mapView = (MapView) ((RelativeLayout) activity.findViewById(R.id.map_view_location_send)).getChildAt(0);
        // The sent position must follow the map centre: the assertions below expect 22.545,
        // 113.945, not the located 22.54, 113.93.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.545, 113.945)));
        TextView address = (TextView) activity.findViewById(R.id.location_send_address);
        // Both the button and the address must be ready again after the drag before the click.
        LocationTestEnv.waitFor(() -> send.isEnabled() && "Central Market".equals(address.getText().toString()));

        send.performClick();
        // The recorded call and the finishing activity are both waited for, since neither is in
        // place when the click returns.
        LocationTestEnv.waitFor(() -> !sent.isEmpty() && activity.isFinishing());
        Object[] message = sent.get(0);
        // Argument 1 of the service call is a path to a picture file of the map; the test checks
        // that the file exists and deletes it, so no file is left behind after the run.
        File picture = new File((String) message[0]);
        assertTrue(picture.isFile());
        picture.delete();
        assertEquals("Central Market", message[1]);
        // A tolerance of 0.0001 degrees, about 11 m, accepts small rounding in the map centre.
        assertEquals(22.545, (double) message[2], 0.0001);
        assertEquals(113.945, (double) message[3], 0.0001);
    }

    @Test
    public void theFixsPlaceNameIsSentWhenTheMapIsNotMoved() {
        SendSelfLocationActivity activity = openAndLocate();
        // the fix names no place; the place name comes from looking its position up
        TextView send = (TextView) activity.findViewById(R.id.location_send_btn);
        TextView address = (TextView) activity.findViewById(R.id.location_send_address);
        LocationTestEnv.waitFor(() -> send.isEnabled() && "Central Market".equals(address.getText().toString()));
        send.performClick();
        LocationTestEnv.waitFor(() -> !sent.isEmpty() && activity.isFinishing());
        // The picture is deleted even though this test checks only the name.
        new File((String) sent.get(0)[0]).delete();
        assertEquals("Central Market", sent.get(0)[1]);
    }

    @Test
    public void thePhoneIsLocatedOnceLocationIsAllowedAtThePrompt() {
        // With both permissions denied, the activity asks for them during setup; the request is
        // read back from the shadow and answered as if the parent tapped allow.
        shadowOf(env.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) env.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SendSelfLocationActivity activity = Robolectric.buildActivity(SendSelfLocationActivity.class)
                .setup().get();
        LocationTestEnv.idle();

        // the parent allows location when asked
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(env.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        // The position is set only after the permission answer, so the name shown can only come
        // from locating that started after the grant.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        TextView send = (TextView) activity.findViewById(R.id.location_send_btn);
        TextView address = (TextView) activity.findViewById(R.id.location_send_address);
        LocationTestEnv.waitFor(() -> send.isEnabled() && "Central Market".equals(address.getText().toString()));
    }

    /**
     * Builds the activity with GPS on but no last known location, then supplies one; callers still
     * have to wait for the send button, because the activity picks up the position later.
     */
    private SendSelfLocationActivity openAndLocate() {
        LocationManager manager = (LocationManager) env.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SendSelfLocationActivity activity = Robolectric.buildActivity(SendSelfLocationActivity.class)
                .setup().get();
        LocationTestEnv.idle();
        // the phone finds itself a moment after the map is up
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return activity;
    }

    @Test
    public void withoutAPositionNothingCanBeSent() {
        LocationManager manager = (LocationManager) env.app.getSystemService(Context.LOCATION_SERVICE);
        // Location is turned off as a whole, not just GPS, so no position can be found; setup is
        // expected to leave a dialog showing.
        shadowOf(manager).setLocationEnabled(false);

        SendSelfLocationActivity activity = Robolectric.buildActivity(SendSelfLocationActivity.class)
                .setup().get();
        LocationTestEnv.idle();

        // getLatestDialog can be null if nothing was shown, hence the null check inside the
        // assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        TextView send = (TextView) activity.findViewById(R.id.location_send_btn);
        // the button stays off: there is nothing to send
        assertFalse(send.isEnabled());
    }
}
