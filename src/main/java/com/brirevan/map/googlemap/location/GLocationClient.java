/*
 * Wraps the fused location provider behind BaseLocationClient. startLocation builds a
 * LocationRequest from the stored option and registers one long-lived callback on the main looper.
 * That callback converts each result, caches successful fixes, adds reverse-geocoded address
 * fields and forwards the result to the registered listener. setLocationOption must come before
 * startLocation for the option to apply, and stopLocation and destory unregister that same
 * callback. getLastKnownLocation reads the callback's cache and never queries the provider.
 */
package com.brirevan.map.googlemap.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.googlemap.search.GSearchClient;

public class GLocationClient implements BaseLocationClient {
    public static final String TAG = "GLocationClient";
    private final Context context;
    private final FusedLocationProviderClient fusedLocationClient;
    private BaseMapLocationOption locationOption;
    private MyLocationCallBack locationCallback;

    public GLocationClient(Context context) {
        // Application context is stored so the client holds no activity; it is reused for reverse
        // geocoding inside the callback.
        this.context = context.getApplicationContext();
        // One callback object for the client's lifetime, because removeLocationUpdates must
        // receive the same instance that was passed to requestLocationUpdates.
        locationCallback = new MyLocationCallBack();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
    }

    @Override
    public BaseLocationClient registerLocationListener(BaseLocationInterface.OnMapLocationListener listener) {
        locationCallback.setListener(listener);
        return this;
    }

    @Override
    public BaseLocationClient setLocationOption(BaseMapLocationOption baseMapLocationOption) {
        this.locationOption = baseMapLocationOption;
        return this;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startLocation() {
        // Permission is not checked here, so the caller must already hold location permission.
        // Results arrive on the main looper, so the callback, including its reverse geocode call,
        // runs on the UI thread.
        fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper());
    }

    @Override
    public void stopLocation() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        // Null until a successful fix arrives while a listener is registered.
        return locationCallback.getLastLocation();
    }

    @Override
    public void unRegisterLocationListener() {
        // Updates keep running; the callback just stops forwarding and caching results.
        locationCallback.setListener(null);
    }

    @Override
    public void destory() {
        // The listener is cleared first, so no result is forwarded while updates are being
        // removed.
        locationCallback.setListener(null);
        stopLocation();
    }

    private LocationRequest createLocationRequest() {
        // A null option makes the converter return its defaults.
        return GLocationConvert.toLocationRequest(locationOption);
    }


    public class MyLocationCallBack extends LocationCallback {
        private BaseLocationInterface.OnMapLocationListener listener;
        /**
         * Copy of the most recent result with error code 1, taken before the address setters run.
         */
        private BaseMapLocationResult lastResult;

        public MyLocationCallBack() {
            super();
        }

        public BaseMapLocationResult getLastLocation() {
            return lastResult;
        }

        public void setListener(BaseLocationInterface.OnMapLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // With no listener a result is dropped completely, including the cache update.
            if (listener != null) {
                BaseMapLocationResult result = GLocationConvert.toMapLocationResult(locationResult);

                // Error code 1 marks a result built from a real location, and 0 means none was
                // present.
                if(result.getErrorCode() == 1){
                    try {
                        lastResult = (BaseMapLocationResult) result.clone();
                    } catch (CloneNotSupportedException e) {
                        // A failed copy only prints the trace, and the previously cached result is
                        // kept.
                        e.printStackTrace();
                    }
                }

                //逆地理信息
                BaseReCodeResult reCodeResult = GSearchClient.reverseGeocode(context,new LatLng(result.getLatitude(),result.getLongitude()));
                // A null reverse-geocode result leaves the address fields unset, and the result is
                // still forwarded.
                if(reCodeResult != null){
                    result.setCity(reCodeResult.getCity());
                    result.setProvince(reCodeResult.getProvince());
                    result.setDistrict(reCodeResult.getDistrict());
                    result.setStreet(reCodeResult.getStreet());
                    result.setStreetNum(reCodeResult.getStreetNumber());
                    result.setAddress(reCodeResult.getAddress());
                    result.setPoiName(reCodeResult.getAddress());
                }

                listener.onLocationChanged(result);
            }
        }
    }
}
