/*
 * Wraps one BaseLocationClient and forwards each location call to it unchanged, so callers need
 * not know which map SDK supplied the client. The listener and option setters return this proxy
 * rather than the inner client, so chained calls stay on the proxy. Private checks identify the
 * wrapped SDK by its concrete class.
 */
package com.brirevan.common.map;

import android.support.annotation.NonNull;

import com.brirevan.map.baidumap.location.BDLocationClient;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.gdmap.location.GDLocationClient;
import com.brirevan.map.googlemap.location.GLocationClient;

/**
 * 地图SDK代理定位类,对地图SDK接口进行代理,便于地图之间的切换,减少代码冗余
 */

public class AgentLocationClient implements BaseLocationClient {
    private BaseLocationClient locationClient;

    public AgentLocationClient(BaseLocationClient locationClient) {

        // A null client is rejected here, so every forwarding method can dereference
        // locationClient without checking.
        if (locationClient == null) {
            throw new IllegalArgumentException("locationClient is null");
        }

        this.locationClient = locationClient;
    }

    @Override
    public void destory() {
        locationClient.destory();
    }

    @Override
    public BaseLocationClient registerLocationListener(@NonNull BaseLocationInterface.OnMapLocationListener listener) {
        locationClient.registerLocationListener(listener);
        // Returns the proxy itself, ignoring whatever the wrapped client returns.
        return this;
    }

    @Override
    public BaseLocationClient setLocationOption(BaseMapLocationOption mapLocationOption) {
        locationClient.setLocationOption(mapLocationOption);

        // Returning this keeps chained setter calls on the proxy.
        return this;
    }

    @Override
    public void startLocation() {
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        locationClient.stopLocation();
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        return locationClient.getLastKnownLocation();
    }

    @Override
    public void unRegisterLocationListener() {
        locationClient.unRegisterLocationListener();
    }

    //判断是否是GoogleMap SDK
    private boolean isGoogleMap() {
        // Matches on the concrete Google client class, so a subclass of GLocationClient also
        // counts.
        return locationClient != null && (locationClient instanceof GLocationClient);
    }

    //判断是否是BDMap SDK
    private boolean isBaiduMap() {
        // True only when the wrapped client is a BDLocationClient or a subclass of it.
        return locationClient != null && (locationClient instanceof BDLocationClient);
    }

    //判断是否是GDMap SDK
    private boolean isGaodeMap() {
        return locationClient != null && (locationClient instanceof GDLocationClient);
    }
}
