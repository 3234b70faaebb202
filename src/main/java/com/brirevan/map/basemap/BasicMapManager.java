/*
 * Abstract entry point for one map provider. It hands out that provider's overlay, location and
 * search clients and its distance utility, and adds a debug switch, an availability check and
 * destroy.
 */
package com.brirevan.map.basemap;

import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;

public abstract class BasicMapManager {
    public abstract BaseOverlayClient getOverlayClient();

    public abstract BaseLocationClient getLocationClient();

    public abstract BaseSearchClient getSearchClient();

    public abstract void setDebugMode(boolean isDebug);

    public abstract boolean isServiceAvailable();

    public abstract void destroy();

    public abstract BaseMapUtil getMapUtil();
}
