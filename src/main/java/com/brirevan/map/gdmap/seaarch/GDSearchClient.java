/*
 * Runs AMap geocoding, reverse geocoding and POI searches behind the BaseSearchClient interface,
 * and converts AMap results into the Base result types. One GeocodeSearch is built in the
 * constructor and serves both geocode kinds through a single fixed callback. Every POI or place id
 * search builds its own PoiSearch with a fresh PoiListener. The four caller listeners are fields
 * read only when an answer arrives, so a setter must run before the result comes back, and destroy
 * makes later results go nowhere. Requests return at once and results arrive only through the
 * listeners.
 */
package com.brirevan.map.gdmap.seaarch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseCodeResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图搜索：地理编码、逆地理编码与POI检索。Results come back through the AMap search callbacks;
 * error code 1 marks a failed search and 2 a search that found nothing.
 */
public class GDSearchClient implements BaseSearchClient {
    public static final String TAG = "GDSearchClient";
    /**
     * Default reverse geocode radius in metres when the option has none.
     */
    private static final float DEFAULT_RADIUS = 200;

    /**
     * Shared by reGeoCode and geoCode; its AMap callback is bound once in the constructor and
     * never changed.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * These are read when a search answers, not when it starts, so replacing a listener also
     * redirects searches already sent.
     */
    private BaseSearchInterface.OnPoiSearchListener poiListener;
    private BaseSearchInterface.OnGeocodeSearchListener geocodeListener;
    private BaseSearchInterface.OnReGeocodeSearchListener reGeoCodeListener;
    private BaseSearchInterface.OnPlaceIdSearchListener placeIdListener;

    /**
     * Forwards AMap geocode callbacks to whichever caller listener is set at that moment; with
     * none set, the result is dropped without being converted.
     */
    private final GeocodeSearch.OnGeocodeSearchListener amapGeocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
            if (reGeoCodeListener != null) {
                reGeoCodeListener.onReGeocodeSearched(toReCodeResult(regeocodeResult, code));
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
            if (geocodeListener != null) {
                geocodeListener.onGeocodeSearched(toCodeResult(geocodeResult, code));
            }
        }
    };

    /**
     * Binding amapGeocodeListener here means geocode results always flow through it, whenever the
     * caller listeners are set.
     */
    public GDSearchClient(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(amapGeocodeListener);
    }

    @Override
    public BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener listener) {
        this.geocodeListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener listener) {
        this.reGeoCodeListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener listener) {
        this.placeIdListener = listener;
        return this;
    }

    @Override
    public BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener listener) {
        this.poiListener = listener;
        return this;
    }

    /**
     * Sends an asynchronous reverse geocode in the AMap coordinate type; a null option or location
     * is only logged, and no callback ever fires.
     */
    @Override
    public void reGeoCode(Context context, BaseReCodeOption option) {
        if (option == null || option.location == null) {
            LogUtil.i(TAG, "reGeoCode -- option is null");
            return;
        }
        // A null radius falls back to DEFAULT_RADIUS, so the query covers 200 metres; an explicit
        // 50 is used as is.
        float radius = option.radius != null ? option.radius : DEFAULT_RADIUS;
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(toLatLonPoint(option.location), radius, GeocodeSearch.AMAP));
    }

    /**
     * Only a null option is rejected; address and city go to AMap unchanged, nulls included, and
     * only the first match is later reported by toCodeResult.
     */
    @Override
    public void geoCode(Context context, BaseCodeOption option) {
        if (option == null) {
            LogUtil.i(TAG, "geoCode -- option is null");
            return;
        }
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(option.address, option.city));
    }

    /**
     * Only the caller listeners are cleared; searches already in flight still complete, but their
     * callbacks find null listeners and return without reporting.
     */
    @Override
    public void destroy() {
        poiListener = null;
        geocodeListener = null;
        reGeoCodeListener = null;
        placeIdListener = null;
    }

    /**
     * The query has no search bound, so AMap matches by keyword, type and city alone; the
     * PoiListener carries no request item because only place id lookups use one.
     */
    @Override
    public void searchKeyWord(Context context, BasePoiKeySearchOption option) {
        if (option == null) {
            LogUtil.i(TAG, "searchKeyWord -- option is null");
            return;
        }
        PoiSearch poiSearch = new PoiSearch(context, toQuery(option.keyWord, option.searchType, option.city,
                option.pageNumber, option.pageSize));
        poiSearch.setOnPoiSearchListener(new PoiListener(null));
        poiSearch.searchPOIAsyn();
    }

    /**
     * Same query as searchKeyWord, limited to a circle of option.radius around option.location; a
     * null location is turned away before toLatLonPoint would dereference it.
     */
    @Override
    public void searchNearby(Context context, BasePoiAroundSearchOption option) {
        if (option == null || option.location == null) {
            LogUtil.i(TAG, "searchNearby -- option is null");
            return;
        }
        PoiSearch poiSearch = new PoiSearch(context, toQuery(option.keyWord, option.searchType, option.city,
                option.pageNumber, option.pageSize));
        poiSearch.setBound(new PoiSearch.SearchBound(toLatLonPoint(option.location), option.radius));
        poiSearch.setOnPoiSearchListener(new PoiListener(null));
        poiSearch.searchPOIAsyn();
    }

    /**
     * Queries AMap by POI id alone with no Query; the answer arrives in
     * PoiListener.onPoiItemSearched, which hands back the passed baseMapPoiItem when the lookup
     * fails.
     */
    @Override
    public void searchByPlaceId(Context context, String placeId, BaseMapPoiItem baseMapPoiItem) {
        PoiSearch poiSearch = new PoiSearch(context, null);
        poiSearch.setOnPoiSearchListener(new PoiListener(baseMapPoiItem));
        poiSearch.searchPOIIdAsyn(placeId);
    }

    /**
     * Page numbers of the options start at 0, AMap's at 1.
     */
    private static PoiSearch.Query toQuery(String keyWord, String searchType, String city, int pageNumber, int pageSize) {
        // Null keyword, type and city become empty strings before reaching AMap.
        PoiSearch.Query query = new PoiSearch.Query(keyWord == null ? "" : keyWord, searchType == null ? "" : searchType,
                city == null ? "" : city);
        // Example: option page 0 becomes AMap page 1, and page 2 becomes 3.
        query.setPageNum(pageNumber + 1);
        // A size of zero or less leaves AMap's own page size in place.
        if (pageSize > 0) {
            query.setPageSize(pageSize);
        }
        return query;
    }

    /**
     * One instance per PoiSearch; it handles both result kinds and reads poiListener and
     * placeIdListener from the outer client when the answer comes.
     */
    private class PoiListener implements PoiSearch.OnPoiSearchListener {
        // Handed back unchanged when a place id lookup fails.
        private final BaseMapPoiItem requestItem;

        PoiListener(BaseMapPoiItem requestItem) {
            this.requestItem = requestItem;
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int code) {
            // With no POI listener set, nothing is converted.
            if (poiListener == null) {
                return;
            }
            BasePoiSearchResult result = new BasePoiSearchResult();
            // A non-success code or a missing result gives error 1, with no list and no page
            // count.
            if (code != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
                result.setErrorCode(1);
            } else {
                List<BaseMapPoiItem> items = new ArrayList<>();
                if (poiResult.getPois() != null) {
                    for (PoiItem poiItem : poiResult.getPois()) {
                        items.add(toPoiItem(poiItem));
                    }
                }
                // An empty match sets error 2 but still carries an empty list and the page count
                // AMap returned.
                if (items.isEmpty()) {
                    result.setErrorCode(2);
                }
                result.setPoiList(items);
                result.setPageCount(poiResult.getPageCount());
            }
            poiListener.onPoiSearched(result);
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int code) {
            if (placeIdListener != null) {
                // Success with an item reports the converted item; any failure hands back
                // requestItem, which is null for keyword and nearby searches.
                placeIdListener.onPlaceIdSearched(code == AMapException.CODE_AMAP_SUCCESS && poiItem != null
                        ? toPoiItem(poiItem) : requestItem);
            }
        }
    }

    /**
     * Gives error 1 for a failed call and error 2 when AMap returned no address; otherwise fields
     * are copied from the address one by one.
     */
    private static BaseReCodeResult toReCodeResult(RegeocodeResult regeocodeResult, int code) {
        BaseReCodeResult result = new BaseReCodeResult();
        if (code != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
            result.setErrorCode(1);
            return result;
        }
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        if (address == null) {
            result.setErrorCode(2);
            return result;
        }
        // The location is the point that was queried, taken from the echoed query, not a position
        // of the found address.
        if (regeocodeResult.getRegeocodeQuery() != null) {
            result.setLocation(toBaseMapLatLng(regeocodeResult.getRegeocodeQuery().getPoint()));
        }
        result.setAddress(address.getFormatAddress());
        result.setProvince(address.getProvince());
        result.setCity(address.getCity());
        result.setDistrict(address.getDistrict());
        // Street and number stay unset when AMap gives no street number object.
        if (address.getStreetNumber() != null) {
            result.setStreet(address.getStreetNumber().getStreet());
            result.setStreetNumber(address.getStreetNumber().getNumber());
        }
        // The list is never null: when there are no POIs, an empty list is set.
        List<BaseMapPoiItem> poiList = new ArrayList<>();
        if (address.getPois() != null) {
            for (PoiItem poiItem : address.getPois()) {
                poiList.add(toPoiItem(poiItem));
            }
        }
        result.setPoiList(poiList);
        return result;
    }

    /**
     * Gives error 1 for a failed call and error 2 for a null or empty address list.
     */
    private static BaseCodeResult toCodeResult(GeocodeResult geocodeResult, int code) {
        BaseCodeResult result = new BaseCodeResult();
        if (code != AMapException.CODE_AMAP_SUCCESS || geocodeResult == null) {
            result.setErrorCode(1);
            return result;
        }
        List<GeocodeAddress> addressList = geocodeResult.getGeocodeAddressList();
        if (addressList == null || addressList.isEmpty()) {
            result.setErrorCode(2);
            return result;
        }
        // Only the first of several matches is reported; the rest are dropped.
        GeocodeAddress address = addressList.get(0);
        result.setAddress(address.getFormatAddress());
        result.setLocation(toBaseMapLatLng(address.getLatLonPoint()));
        return result;
    }

    /**
     * The AMap snippet becomes the address, and the POI id fills both uid and placeId, so the two
     * always hold the same value.
     */
    private static BaseMapPoiItem toPoiItem(PoiItem poiItem) {
        BaseMapPoiItem item = new BaseMapPoiItem();
        item.setName(poiItem.getTitle());
        item.setAddress(poiItem.getSnippet());
        item.setCity(poiItem.getCityName());
        item.setLocation(toBaseMapLatLng(poiItem.getLatLonPoint()));
        item.setPhoneNum(poiItem.getTel());
        item.setPostCode(poiItem.getPostcode());
        item.setUid(poiItem.getPoiId());
        item.setPlaceId(poiItem.getPoiId());
        return item;
    }

    /**
     * Has no null check; both callers reject a null location first.
     */
    private static LatLonPoint toLatLonPoint(BaseMapLatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * A missing point yields a null location instead of an exception.
     */
    private static BaseMapLatLng toBaseMapLatLng(LatLonPoint point) {
        return point == null ? null : new BaseMapLatLng(point.getLatitude(), point.getLongitude());
    }
}
