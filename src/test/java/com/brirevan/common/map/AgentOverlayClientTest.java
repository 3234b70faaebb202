/*
 * Exercises AgentOverlayClient wrapped around a BDMapManager's overlay client and checks what
 * reaches the underlying BaiduMap. setUp builds an activity with a 1080 by 1920 container,
 * registers the load and status-finish listeners, calls init, lays out the container and idles the
 * main looper so the map can load. It then reads the MapView that init placed as the container's
 * first child to reach BaiduMap for direct checks. The tests add overlays, move the camera and
 * switch map modes through the agent, then read the results back from both the agent and the map.
 */
package com.brirevan.common.map;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirevan.map.baidumap.BDMapManager;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base overlay API, through the agent, drives the Baidu map implementation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AgentOverlayClientTest {

    private AgentOverlayClient overlayClient;
    private BaiduMap baiduMap;
    /**
     * Collects every status passed to the finish callback; the camera test checks only the last
     * one.
     */
    private final List<BaseMapCamera> finishedStatus = new ArrayList<>();
    /**
     * Set by the load listener; the overlay test asserts it before adding anything.
     */
    private boolean loaded;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(1080, 1920));
        BDMapManager mapManager = new BDMapManager(activity);
        mapManager.setDebugMode(false);
        overlayClient = new AgentOverlayClient(mapManager.getOverlayClient());
        // Both listeners are registered before init, so they are in place when layout and idle
        // make the map load and settle.
        overlayClient.setOnMapLoadedListener(new BaseOverlayInterface.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                loaded = true;
            }
        });
        overlayClient.setOnMapStatusChangeListener(new BaseOverlayInterface.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeFinish(BaseMapCamera mapStatus) {
                finishedStatus.add(mapStatus);
            }

            @Override
            public void onMapStatusChange(BaseMapCamera mapStatus) {
            }
        });
        overlayClient.init(activity, container);
        // Measuring and laying out gives the container and its map view a real size before the
        // looper is idled.
        container.measure(1080, 1920);
        container.layout(0, 0, 1080, 1920);
        // Runs the callbacks the map posted, including the load event that sets loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on init having added the MapView as child 0 of the container.
        baiduMap = ((MapView) container.getChildAt(0)).getMap();
    }

    @Test
    public void markerAndCircleReachTheMap() {
        assertTrue(loaded);
        BaseMapLatLng school = new BaseMapLatLng(22.54, 114.05);
        BaseMapMarker marker = overlayClient.addMarker(new BaseMapMarkerOptions()
                .setPosition(school).setTitle("school").setZIndex(5f).setClickable(false));
        BaseMapCircle circle = overlayClient.addCircle(new BaseMapCircleOptions()
                .setCenter(school).setRadius(300.4).setFillColor(0x3300FF00).setStroke(new Stroke(0xFF00FF00, 2)));

        // The bounds from 22.5,114.0 to 22.6,114.1 enclose the school at 22.54,114.05, so exactly
        // that marker is found.
        List<Marker> onMap = baiduMap.getMarkersInBounds(new LatLngBounds.Builder()
                .include(new LatLng(22.5, 114.0)).include(new LatLng(22.6, 114.1)).build());
        assertEquals(1, onMap.size());
        assertEquals("school", onMap.get(0).getTitle());
        // The float z-index 5f reaches the Baidu marker as the int 5.
        assertEquals(5, onMap.get(0).getZIndex());
        assertEquals(school.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(300, circle.getRadius(), 0);
        assertEquals(0xFF00FF00, circle.getStrokeColor());

        marker.remove();
        // After removing the marker and clearing the client, the same bounds query returns
        // nothing.
        overlayClient.clear();
        assertTrue(baiduMap.getMarkersInBounds(new LatLngBounds.Builder()
                .include(new LatLng(22.5, 114.0)).include(new LatLng(22.6, 114.1)).build()).isEmpty());
    }

    @Test
    public void cameraUpdatesApplyToTheCurrentStatus() {
        BaseMapLatLng home = new BaseMapLatLng(31.23, 121.47);
        // The first update moves to zoom 16 over 300 ms; zoomIn then applies to that new status,
        // giving 16 + 1 = 17.
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(home, 16), 300);
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
        // Idling lets both updates settle and their finish callbacks fire before the status is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        BaseMapCamera status = overlayClient.getMapStatus();
        assertEquals(17f, status.zoom, 0);
        assertEquals(home.latitude, status.target.latitude, 1e-9);
        BaseMapCamera last = finishedStatus.get(finishedStatus.size() - 1);
        assertEquals(17f, last.zoom, 0);

        // the map keeps zoom inside its own range
        overlayClient.updateMapStatus(BaseMapCameraUpdateFactory.zoomTo(30));
        // Asking for zoom 30 leaves the status at the map's maximum level.
        assertEquals(baiduMap.getMaxZoomLevel(), overlayClient.getMapStatus().zoom, 0);
        // The projection turns the home position into a screen point once the map has a size.
        assertNotNull(overlayClient.getMapProjection().toScreenPoint(home));
    }

    @Test
    public void mapModeSwitchesSatellite() {
        // Mode 2 selects the satellite map type and 1 the normal type; getMapMode returns the mode
        // last set.
        overlayClient.setMapMode(2);
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baiduMap.getMapType());
        assertEquals(2, overlayClient.getMapMode());
        overlayClient.setMapMode(1);
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, baiduMap.getMapType());
    }
}
