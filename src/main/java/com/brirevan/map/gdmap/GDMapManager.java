/*
 * Implements BasicMapManager on top of the AMap SDK, creating the utility, search, overlay and
 * location clients on first request and caching each one for reuse. Only the application context
 * is kept, so the manager can outlive an Activity passed to the constructor. destroy releases only
 * the clients that were created and leaves the cached fields set, so a getter called afterwards
 * returns the same released instance. setDebugMode sets the static ISDEBUG flag and also runs the
 * SDK initializer.
 */
package com.brirevan.map.gdmap;

import android.content.Context;
import android.os.RemoteException;

import com.amap.api.maps.MapsInitializer;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.gdmap.location.GDLocationClient;
import com.brirevan.map.gdmap.overlay.GDOverlayClient;
import com.brirevan.map.gdmap.seaarch.GDSearchClient;
import com.brirevan.map.gdmap.util.GDMapUtil;
import com.brirevan.log.LogUtil;

public class GDMapManager extends BasicMapManager {

    /**
     * Static, so a call on any manager changes the flag for every instance.
     */
    public static boolean ISDEBUG;
    private GDLocationClient locationClient;
    private GDMapUtil mapUtil;
    private GDOverlayClient overlayClient;
    private GDSearchClient searchClient;
    private Context context;

    public GDMapManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public BaseMapUtil getMapUtil() {
        if (mapUtil == null) {
            mapUtil = new GDMapUtil();
        }
        return mapUtil;
    }

    @Override
    public boolean isServiceAvailable() {
        // Returns true unconditionally, without querying the SDK.
        return true;
    }

    @Override
    public BaseSearchClient getSearchClient() {
        if (searchClient == null) {
            searchClient = new GDSearchClient(context);
        }
        return searchClient;
    }

    @Override
    public BaseOverlayClient getOverlayClient() {
        if (overlayClient == null) {
            overlayClient = new GDOverlayClient();
        }
        return overlayClient;
    }

    @Override
    public BaseLocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new GDLocationClient(context);
        }
        return locationClient;
    }

    @Override
    public void setDebugMode(boolean b) {
        ISDEBUG = b;
        try {
            // The initializer runs on every call whatever the flag value; a RemoteException is
            // logged and the flag stays set.
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void destroy() {
        // Each client exists only if its getter was called earlier, hence the null checks before
        // releasing.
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
