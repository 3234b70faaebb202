/*
 * Checks how LocationDBDataController groups several watches' positions, and how it turns a server
 * NetLocation into a DBLocation. The grouping test sets the map scale through
 * LocationMapStateRecorder. It calls refreshLocations with the main watch and saveLocations with
 * all positions, then reads which watches merge into the main marker and which are listed as other
 * watches. Later refreshLocations calls regroup the saved list under a new scale or a new main
 * watch. The mdpi qualifier keeps pixel sizes the same on every run.
 */
package com.brirevan.location.view.controller;

import android.app.Application;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.bean.NetLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the map tab draws several watches by: watches whose heads would overlap at the
 * map's scale share the main watch's marker; a server position becomes a stored one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mdpi")
public class LocationDBDataControllerTest {

    private LocationTestEnv env;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static DBLocation at(String watchId, double latitude, double longitude) {
        DBLocation location = new DBLocation();
        location.setWatchId(watchId);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // createTime is set to now so the position passes isLocationValid, which rejects a
        // position without one.
        location.setCreateTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Joins watch ids with single spaces in list order, so the assertions also check the order.
     */
    private static String ids(List<DBLocation> locations) {
        StringBuilder ids = new StringBuilder();
        for (DBLocation location : locations) {
            ids.append(location.getWatchId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void watchesCloseToTheMainWatchShareItsMarkerAtTheMapScale() {
        LocationDBDataController controller = new LocationDBDataController(new GlobalMapManager(env.app));
        DBLocation main = at(LocationTestEnv.WATCH_ID, 22.54, 113.93);
        // about 11 m and about 2 km from the main watch
        DBLocation near = at("watch-2", 22.5401, 113.93);
        DBLocation far = at("watch-3", 22.56, 113.93);

        // 1 m a pixel: heads closer than 40 m overlap
        LocationMapStateRecorder.setScalePerPixel(1f);
        controller.refreshLocations(env.app, main);
        controller.saveLocations(env.app, Arrays.asList(main, near, far));
        assertEquals("watch-2", ids(controller.getNeedMergeMainLocations()));
        // The other-watch list holds every watch except the main one, the merged watch included;
        // merging puts watch-2 on a second list rather than taking it off this one.
        assertEquals("watch-2 watch-3", ids(controller.getOtherWatchLocations()));

        // zoomed in to 0.1 m a pixel the near watch has its own marker
        LocationMapStateRecorder.setScalePerPixel(0.1f);
        // At 0.1 m a pixel the 11 m gap spans about 110 pixels, more than the 40 pixels that 40 m
        // covers at 1 m a pixel.
        controller.refreshLocations(env.app, main);
        assertTrue(controller.getNeedMergeMainLocations().isEmpty());

        // another watch becomes the main one
        LocationMapStateRecorder.setScalePerPixel(1f);
        // With watch-3 as the main watch, the other two are about 2 km away, far beyond 40 m, so
        // nothing merges and the other list holds the former main watch and watch-2.
        controller.refreshLocations(env.app, far);
        assertTrue(controller.getNeedMergeMainLocations().isEmpty());
        assertEquals(LocationTestEnv.WATCH_ID + " watch-2", ids(controller.getOtherWatchLocations()));
    }

    @Test
    public void serverPositionBecomesAStoredPosition() {
        NetLocation net = new NetLocation();
        net.setId("p-1");
        net.setWatchId(LocationTestEnv.WATCH_ID);
        net.setLatitude(22.54);
        net.setLongitude(113.93);
        // Type 0, GPS, should come out as way 1.
        net.setType(0);
        net.setPoi("Sunshine School");
        // The siteName entry of markLoc becomes the stored site name, and poi becomes the location
        // POI data.
        net.setMarkLoc(Collections.singletonMap("siteName", "School"));

        DBLocation stored = LocationDBDataController.netLocationToDBLocation(net);
        // server types 0 GPS, 1 Wi-Fi, 2 cell are stored as ways 1, 2, 3
        assertEquals(1, stored.getLocateWay().intValue());
        assertEquals("School", stored.getSiteName());
        assertEquals("Sunshine School", stored.getLocationPoiData());
        // without the time it was found it cannot be shown
        assertFalse(LocationDBDataController.isLocationValid(stored));
        net.setCreateTime(System.currentTimeMillis());
        // A new conversion after createTime is set passes the check, so the conversion carries the
        // creation time across.
        assertTrue(LocationDBDataController.isLocationValid(LocationDBDataController.netLocationToDBLocation(net)));

        net.setType(2);
        // Type 2, cell, becomes way 3.
        assertEquals(3, LocationDBDataController.netLocationToDBLocation(net).getLocateWay().intValue());
    }
}
