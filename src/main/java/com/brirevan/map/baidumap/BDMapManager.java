/*
 * Hands out the Baidu implementations of the base map clients, each created on first request and
 * kept for the manager's lifetime. setDebugMode must run before these clients are used, because it
 * initialises the SDK. destroy releases only the clients that were actually created.
 */
package com.brirevan.map.baidumap;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.brirevan.map.baidumap.location.BDLocationClient;
import com.brirevan.map.baidumap.overlay.BDOverlayClient;
import com.brirevan.map.baidumap.search.BDSearchClient;
import com.brirevan.map.baidumap.util.BDMapUtil;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;

/**
 * Lazily creates the Baidu-backed clients and tears them down in destroy. Map coordinates are
 * BD-09 (bd09ll).
 */
public class BDMapManager extends BasicMapManager {

    /**
     * Static, so the last setDebugMode call sets debug for every instance.
     */
    public static boolean ISDEBUG;
    private BDLocationClient locationClient;
    private BDMapUtil mapUtil;
    private BDOverlayClient overlayClient;
    private BDSearchClient searchClient;
    private Context context;

    public BDMapManager(Context context) {
        // The application context is kept, so the manager and the location client it creates never
        // hold the Activity passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public BaseMapUtil getMapUtil() {
        if (mapUtil == null) {
            mapUtil = new BDMapUtil();
        }
        return mapUtil;
    }

    @Override
    public boolean isServiceAvailable() {
        // Always true. Availability is not checked here.
        return true;
    }

    @Override
    public BaseSearchClient getSearchClient() {
        if (searchClient == null) {
            searchClient = new BDSearchClient();
        }
        return searchClient;
    }

    @Override
    public BaseOverlayClient getOverlayClient() {
        if (overlayClient == null) {
            overlayClient = new BDOverlayClient();
        }
        return overlayClient;
    }

    @Override
    public BaseLocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new BDLocationClient(context);
        }
        return locationClient;
    }

    /**
     * Also initialises the Baidu SDK, which every map, search and location call needs first.
     */
    @Override
    public void setDebugMode(boolean isDebug) {
        ISDEBUG = isDebug;
        SDKInitializer.initialize(context);
        // BD09LL matches the default coordinate type that BDLocationClient requests, so location
        // fixes and map overlays share coordinates without conversion.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    @Override
    public void destroy() {
        // The fields are not cleared, so a getter called after destroy returns the same released
        // client. Its location calls then do nothing, because destory nulls the Baidu client.
        if (locationClient != null) {
            locationClient.destory();
        }
        if (searchClient != null) {
            searchClient.destroy();
        }
        if (overlayClient != null) {
            overlayClient.onDestroy();
        }
    }
}
