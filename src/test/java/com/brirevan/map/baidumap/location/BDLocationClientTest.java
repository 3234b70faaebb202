/*
 * Drives BDLocationClient through AgentLocationClient against Robolectric's LocationManager
 * shadow. setUp grants the location permissions, wraps the client, collects every reported result
 * in a list and asks for a single fix. Each test then simulates a GPS fix or leaves none, starts
 * location, and drains the main looper so that queued callbacks run. Finally it checks the one
 * collected result.
 */
package com.brirevan.map.baidumap.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brirevan.common.map.AgentLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BDLocationClientTest {

    private Application app;
    private AgentLocationClient locationClient;
    /**
     * Filled by the listener registered in setUp; JUnit builds a new instance for each test, so
     * the list starts empty every time.
     */
    private final List<BaseMapLocationResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before the client is created, so the client is allowed
        // to query the LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationClient = new AgentLocationClient(new BDLocationClient(app));
        locationClient.registerLocationListener(new BaseLocationInterface.OnMapLocationListener() {
            @Override
            public void onLocationChanged(BaseMapLocationResult result) {
                results.add(result);
            }
        });
        BaseMapLocationOption option = new BaseMapLocationOption();
        // One-shot mode; both tests rely on it and expect exactly one result.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
    }

    @Test
    public void gpsFixIsReportedInBaiduCoordinates() {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9);
        gps.setLongitude(116.4);
        gps.setAccuracy(8);
        gps.setTime(System.currentTimeMillis());
        // The fix is placed on the LocationManager shadow before startLocation is called.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);

        locationClient.startLocation();
        // Callbacks queued on the main looper only run when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        BaseMapLocationResult result = results.get(0);
        assertTrue(result.isSuccess());
        assertEquals(BaseMapLocationResult.LOCATION_TYPE_GPS, result.getLocationType());
        assertEquals(8f, result.getAccuracy(), 0);
        // bd09ll is offset from the device's WGS84 by a few hundred metres in Beijing
        assertEquals(39.9, result.getLatitude(), 0.02);
        // The longitude must move by more than 0.001 degrees, which shows the client converted the
        // coordinates instead of passing them through.
        assertTrue(Math.abs(result.getLongitude() - 116.4) > 0.001);
        // The converted position, not the raw GPS one, is also kept as the last known location.
        assertEquals(result.getLatitude(), locationClient.getLastKnownLocation().getLatitude(), 0);
    }

    @Test
    public void noFixIsAFailure() {
        // No location was simulated, so the single result is a failure of type OTHER.
        locationClient.startLocation();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertEquals(BaseMapLocationResult.LOCATION_TYPE_OTHER, results.get(0).getLocationType());
    }
}
