package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * Part of the Baidu search stand-in (not an SDK class): the Baidu search servers cannot be
 * reached here, so the stand-in searches look places up with the device's Geocoder, coordinates
 * passed as they are. An IOException means the service could not be reached.
 */
public final class SearchGeocoder {

    public static List<Address> fromLocation(LatLng latLng, int max) throws java.io.IOException {
        Geocoder geocoder = geocoder();
        return geocoder == null ? Collections.<Address>emptyList() : geocoder.getFromLocation(latLng.latitude, latLng.longitude, max);
    }

    public static List<Address> fromName(String name, int max) throws java.io.IOException {
        Geocoder geocoder = geocoder();
        return geocoder == null ? Collections.<Address>emptyList() : geocoder.getFromLocationName(name, max);
    }

    public static List<Address> fromName(String name, int max, LatLng center, int radius) throws java.io.IOException {
        Geocoder geocoder = geocoder();
        if (geocoder == null) {
            return Collections.emptyList();
        }
        double dLat = Math.toDegrees(radius / 6378137.0);
        double dLng = dLat / Math.max(0.01, Math.cos(Math.toRadians(center.latitude)));
        return geocoder.getFromLocationName(name, max, center.latitude - dLat, center.longitude - dLng,
                center.latitude + dLat, center.longitude + dLng);
    }

    public static PoiInfo toPoiInfo(Address address) {
        PoiInfo info = new PoiInfo();
        info.name = address.getFeatureName();
        info.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        info.city = address.getLocality();
        info.phoneNum = address.getPhone();
        info.postCode = address.getPostalCode();
        info.location = address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
        return info;
    }

    private static Geocoder geocoder() {
        Context context = SDKInitializer.getContext();
        return context == null || !Geocoder.isPresent() ? null : new Geocoder(context);
    }
}
