/*
 * Location service contract: configure it with setLocationOption and registerLocationListener,
 * which return the client so calls chain, then control updates with startLocation and
 * stopLocation.
 */
package com.brirevan.map.basemap.location;

import android.support.annotation.NonNull;

public interface BaseLocationClient {
    
    void destory();

    BaseMapLocationResult getLastKnownLocation();

    BaseLocationClient registerLocationListener(@NonNull BaseLocationInterface.OnMapLocationListener listener);

    void unRegisterLocationListener();

    BaseLocationClient setLocationOption(BaseMapLocationOption option);

    void startLocation();

    void stopLocation();
}
