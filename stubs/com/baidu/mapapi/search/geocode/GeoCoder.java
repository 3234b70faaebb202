package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's GeoCoder: looks addresses up with the device Geocoder (see
 * SearchGeocoder) and answers on the main looper, like the SDK.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        try {
            String name = option.city == null ? option.address : option.city + option.address;
            // The lookup runs on the calling thread and blocks it until the device Geocoder
            // answers, and only the result is posted; the SDK sends its request and returns at
            // once.
            List<Address> addresses = SearchGeocoder.fromName(name, 1);
            if (addresses.isEmpty() || !addresses.get(0).hasLatitude()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.address = option.address;
                result.location = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (IOException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        try {
            List<Address> addresses = SearchGeocoder.fromLocation(option.location, 10);
            if (addresses.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                Address first = addresses.get(0);
                result.address = first.getMaxAddressLineIndex() >= 0 ? first.getAddressLine(0) : null;
                ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
                component.countryName = first.getCountryName();
                component.province = first.getAdminArea();
                component.city = first.getLocality();
                component.district = first.getSubLocality();
                component.street = first.getThoroughfare();
                component.streetNumber = first.getSubThoroughfare();
                result.addressDetail = component;
                List<PoiInfo> poiList = new ArrayList<>();
                for (Address address : addresses) {
                    if (address.getFeatureName() != null) {
                        poiList.add(SearchGeocoder.toPoiInfo(address));
                    }
                }
                result.poiList = poiList;
            }
        } catch (IOException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
