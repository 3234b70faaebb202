/*
 * Adapts the AMap location client to BaseLocationClient: one internal AMap listener forwards each
 * fix to the single registered callback after converting it through GDLocationConvert. The setters
 * return this, so registration and options can be chained before startLocation. Once destory
 * clears amapClient, every SDK call is skipped, so later calls do nothing and getLastKnownLocation
 * returns null. Registering again replaces the earlier callback rather than adding a second one.
 */
package com.brirevan.map.gdmap.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

public class GDLocationClient implements BaseLocationClient {

    public static final String TAG = "GDLocationClient";
    private Context context;
    private AMapLocationClient amapClient;
    private BaseLocationInterface.OnMapLocationListener listener;
    /**
     * Created once and reused, so setLocationListener and unRegisterLocationListener act on the
     * same object; the null check drops fixes that arrive before registration or after destory.
     */
    private AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (listener == null) {
                return;
            }
            listener.onLocationChanged(GDLocationConvert.toResult(location));
        }
    };

    public GDLocationClient(Context context) {
        this.context = context;
        // The SDK client is given the application context, while the context passed in is kept in
        // the field.
        this.amapClient = new AMapLocationClient(context.getApplicationContext());
    }

    @Override
    public BaseLocationClient registerLocationListener(BaseLocationInterface.OnMapLocationListener onMapLocationListener) {
        // A null callback throws IllegalArgumentException; unRegisterLocationListener or destory
        // is the way to stop callbacks.
        if (onMapLocationListener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        this.listener = onMapLocationListener;

        if (amapClient != null) {
            amapClient.setLocationListener(amapListener);
        }

        return this;
    }

    @Override
    public BaseLocationClient setLocationOption(BaseMapLocationOption option) {
        if (amapClient != null) {
            amapClient.setLocationOption(GDLocationConvert.toAMapOption(option));
        }
        return this;
    }

    @Override
    public void startLocation() {
        if (amapClient != null) {
            amapClient.startLocation();
        }
    }

    @Override
    public void stopLocation() {
        if (amapClient != null) {
            amapClient.stopLocation();
        }
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        if (amapClient != null) {
            // The conversion returns null when the SDK has no cached fix.
            return GDLocationConvert.toResult(amapClient.getLastKnownLocation());
        }
        return null;
    }

    @Override
    public void unRegisterLocationListener() {
        // Detaches the internal forwarder from the SDK but keeps the stored callback;
        // registerLocationListener attaches it again.
        if (amapClient != null && amapListener != null) {
            amapClient.unRegisterLocationListener(amapListener);
        }
    }

    @Override
    public void destory() {
        // The callback is cleared first, so no fix is forwarded while the SDK client shuts down.
        listener = null;
        unRegisterLocationListener();

        if (amapClient != null) {
            LogUtil.d(TAG, "destory: GDLocationClient ");
            amapClient.onDestroy();
            // Nulling the client turns every later method into a no-op instead of a call on a
            // destroyed SDK object.
            amapClient = null;
        }
        if (context != null) {
            context = null;
        }
    }
}
