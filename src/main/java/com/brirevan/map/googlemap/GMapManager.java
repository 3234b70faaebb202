/*
 * Implements the base map manager on Google Play services. Each client getter creates its client
 * on first use, binding it to the stored context where the client needs one, and then returns that
 * same instance. setDebugMode records the static debug flag and also initializes the Maps SDK and
 * the search client. destroy releases only the clients that a getter has already created.
 */
package com.brirevan.map.googlemap;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.googlemap.location.GLocationClient;
import com.brirevan.map.googlemap.overlay.GOverlayClient;
import com.brirevan.map.googlemap.search.GSearchClient;
import com.brirevan.map.googlemap.util.GMapUtil;
import com.brirevan.log.LogUtil;

public class GMapManager extends BasicMapManager{
    /**
     * Static, so one setDebugMode call changes the flag for every GMapManager instance.
     */
    public static boolean ISDEBUG;

    private GLocationClient locationClient;
    private GOverlayClient overlayClient;
    private GMapUtil mapUtil;
    private GSearchClient searchClient;
    /**
     * Passed to GSearchClient and GLocationClient when a getter first creates them.
     */
    private Context context;

    public GMapManager(Context context){
        this.context = context;
    }

    @Override
    public BaseMapUtil getMapUtil() {
        if(mapUtil == null){
            mapUtil = new GMapUtil();
        }
        return mapUtil;
    }

    @Override
    public BaseSearchClient getSearchClient() {
        if(searchClient == null){
            searchClient = new GSearchClient(context);
        }
        return searchClient;
    }

    @Override
    public BaseOverlayClient getOverlayClient() {
        if(overlayClient == null){
            overlayClient = new GOverlayClient();
        }
        return overlayClient;
    }

    @Override
    public BaseLocationClient getLocationClient() {
        if(locationClient == null){
            locationClient = new GLocationClient(context);
        }
        return locationClient;
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        // Set before initialization, so the flag holds even if the initialization below throws.
        ISDEBUG = isDebug;

        // Both failures are only logged. If MapsInitializer throws, GSearchClient.init is skipped,
        // and the caller gets no signal either way.
        try {
            MapsInitializer.initialize(context);
            GSearchClient.init(context);
        } catch (RuntimeRemoteException e) {
            LogUtil.i(e.toString());
        }catch (RuntimeException e){
            LogUtil.i(e.toString());
        }
    }

    @Override
    public boolean isServiceAvailable() {
        // Any status other than SUCCESS counts as unavailable, including statuses where Play
        // services is present but needs an update.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    @Override
    public void destroy() {
        // The fields are not cleared afterwards, so a later getter returns the already-destroyed
        // instance rather than a new one.
        if(locationClient != null){
            locationClient.destory();
        };
        if(searchClient != null){
            searchClient.destroy();
        }
        if(overlayClient != null){
            overlayClient.onDestroy();
        }
    }
}
