/*
 * Checks that GlobalMapManager picks its map implementation either from the watch's inner model or
 * from an explicit type, and tests its conversion from BD-09 to GCJ-02 coordinates.
 */
package com.brirevan.common.map;

import android.app.Application;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.map.basemap.BaseMapLatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The map implementation follows the watch model's map type (1 Baidu, 2 AMap, 3 Google); an
 * unknown type falls back to Baidu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalMapManagerTest {

    @Test
    public void mapImplementationFollowsTheWatchModelAndType() {
        Application app = RuntimeEnvironment.getApplication();
        WatchAccount f1 = new WatchAccount();
        f1.setWatchId("w1");
        f1.setInnerModel("F1");
        // For an F1 watch the manager reports type 3 and a Google map.
        GlobalMapManager google = new GlobalMapManager(app, f1);
        assertEquals(3, google.getMapType());
        assertTrue(google.isGoogleMap());

        assertTrue(new GlobalMapManager(app, 2).isGaodeMap());
        assertTrue(new GlobalMapManager(app, 1).isBaiduMap());

        // Type 9 is unknown: the manager falls back to Baidu but still reports 9 as its type.
        GlobalMapManager unknown = new GlobalMapManager(app, 9);
        assertTrue(unknown.isBaiduMap());
        assertEquals(9, unknown.getMapType());
    }

    @Test
    public void baiduCoordinatesConvertToGcj02() {
        GlobalMapManager manager = new GlobalMapManager(RuntimeEnvironment.getApplication(), 1);
        // Tiananmen: BD-09 (39.915, 116.404) is about (39.9087, 116.3975) in GCJ-02
        BaseMapLatLng gcj = manager.Convert_BD09_To_GCJ02(39.915, 116.404);
        // Both coordinates must land within 0.0005 degrees of the expected GCJ-02 point.
        assertEquals(39.9087, gcj.latitude, 0.0005);
        assertEquals(116.3975, gcj.longitude, 0.0005);
    }
}
