/*
 * Adapts the Baidu map search SDK to the shared BaseSearchClient interface, covering geocoding,
 * reverse geocoding, keyword and nearby POI search, and POI detail lookup by id. Each request
 * method turns a Base* option into an SDK option and starts an asynchronous search. The SDK
 * answers through the callbacks wired once in the constructor, which convert the result with
 * toErrorCode and the to*Result helpers and hand it to whichever listener of that kind is set at
 * that moment. placeIdItem is shared between searchByPlaceId and the detail callback. After
 * destroy() the SDK objects are null, so every request method returns early.
 */
package com.brirevan.map.baidumap.search;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brirevan.log.LogUtil;
import com.brirevan.map.baidumap.util.BDConvertUtil;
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
 * 百度地图搜索：地理编码、逆地理编码与POI检索。Error code 1 marks a failed search and 2 a search that
 * found nothing.
 */
public class BDSearchClient implements BaseSearchClient {
    public static final String TAG = "BDSearchClient";

    /**
     * Created in the constructor and set to null only by destroy(); the request methods treat null
     * as a destroyed client.
     */
    private GeoCoder geoCoder;
    private PoiSearch poiSearch;
    /**
     * One listener per kind, read when the callback fires, so setting one replaces the last; if it
     * is null the result is dropped.
     */
    private BaseSearchInterface.OnPoiSearchListener poiListener;
    private BaseSearchInterface.OnGeocodeSearchListener geocodeListener;
    private BaseSearchInterface.OnReGeocodeSearchListener reGeoCodeListener;
    private BaseSearchInterface.OnPlaceIdSearchListener placeIdListener;
    // Handed back unchanged when the detail search for it fails.
    private BaseMapPoiItem placeIdItem;

    /**
     * Callbacks are registered once here and read the listener fields when they fire, so listeners
     * may be set before or after a request is made.
     */
    public BDSearchClient() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geocodeListener != null) {
                    geocodeListener.onGeocodeSearched(toCodeResult(geoCodeResult));
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reGeoCodeListener != null) {
                    reGeoCodeListener.onReGeocodeSearched(toReCodeResult(reverseGeoCodeResult));
                }
            }
        });
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiListener != null) {
                    poiListener.onPoiSearched(toPoiSearchResult(poiResult));
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult detailResult) {
                // Starts from the item given to searchByPlaceId, so a null result or any error
                // passes that item back unchanged. Only a NO_ERROR detail builds a fresh item,
                // which carries name, address, uid and location only. placeIdItem holds just the
                // latest request's item.
                BaseMapPoiItem item = placeIdItem;
                if (detailResult != null && detailResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    item = new BaseMapPoiItem();
                    item.setName(detailResult.getName());
                    item.setAddress(detailResult.getAddress());
                    item.setUid(detailResult.getUid());
                    item.setLocation(BDConvertUtil.toBaseMapLatLng(detailResult.getLocation()));
                }
                if (placeIdListener != null) {
                    placeIdListener.onPlaceIdSearched(item);
                }
            }
        });
    }

    /**
     * Each setter returns this so calls can be chained.
     */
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

    @Override
    public void reGeoCode(Context context, BaseReCodeOption option) {
        // A missing location or a destroyed client only logs and returns, so no listener is ever
        // called for this request.
        if (option == null || option.location == null || geoCoder == null) {
            LogUtil.i(TAG, "reGeoCode -- option is null");
            return;
        }
        ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption().location(BDConvertUtil.toLatLng(option.location));
        // Radius is optional and goes to the SDK as an int through intValue(); without it the
        // SDK's own default applies.
        if (option.radius != null) {
            reverseOption.radius(option.radius.intValue());
        }
        geoCoder.reverseGeoCode(reverseOption);
    }

    @Override
    public void geoCode(Context context, BaseCodeOption option) {
        if (option == null || geoCoder == null) {
            LogUtil.i(TAG, "geoCode -- option is null");
            return;
        }
        // City and address are passed on as given, with no check for null or empty.
        geoCoder.geocode(new GeoCodeOption().city(option.city).address(option.address));
    }

    @Override
    public void destroy() {
        poiListener = null;
        geocodeListener = null;
        reGeoCodeListener = null;
        placeIdListener = null;
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }

    /**
     * A search the SDK does not accept (no keyword or type) is answered at once as failed.
     */
    @Override
    public void searchKeyWord(Context context, BasePoiKeySearchOption option) {
        if (option == null || poiSearch == null) {
            LogUtil.i(TAG, "searchKeyWord -- option is null");
            return;
        }
        // The boolean tells whether the SDK took the request: true means the answer arrives later
        // in onGetPoiResult, false triggers an immediate failure through answerFailed.
        boolean accepted = poiSearch.searchInCity(new PoiCitySearchOption().city(option.city).keyword(option.keyWord)
                .tag(option.searchType).pageNum(option.pageNumber).pageCapacity(option.pageSize));
        if (!accepted) {
            answerFailed();
        }
    }

    @Override
    public void searchNearby(Context context, BasePoiAroundSearchOption option) {
        // Invalid input here is only logged and gives no answer, unlike a request the SDK rejects.
        if (option == null || option.location == null || poiSearch == null) {
            LogUtil.i(TAG, "searchNearby -- option is null");
            return;
        }
        boolean accepted = poiSearch.searchNearby(new PoiNearbySearchOption().location(BDConvertUtil.toLatLng(option.location))
                .radius(option.radius).keyword(option.keyWord).tag(option.searchType)
                .pageNum(option.pageNumber).pageCapacity(option.pageSize));
        if (!accepted) {
            answerFailed();
        }
    }

    /**
     * The failure result carries only error code 1, with no POI list or page count set.
     */
    private void answerFailed() {
        if (poiListener != null) {
            BasePoiSearchResult result = new BasePoiSearchResult();
            result.setErrorCode(1);
            poiListener.onPoiSearched(result);
        }
    }

    @Override
    public void searchByPlaceId(Context context, String placeId, BaseMapPoiItem baseMapPoiItem) {
        // Stored before the request so the detail callback can fall back to it.
        placeIdItem = baseMapPoiItem;
        // If the client is destroyed, searchPoiDetail is skipped by short-circuit; either that or
        // a rejected request returns the caller's item synchronously.
        if (poiSearch == null || !poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(placeId))) {
            if (placeIdListener != null) {
                placeIdListener.onPlaceIdSearched(baseMapPoiItem);
            }
        }
    }

    /**
     * Maps an SDK result to this client's codes: null gives 1, NO_ERROR gives 0, RESULT_NOT_FOUND
     * gives 2 and any other error value gives 1.
     */
    private static int toErrorCode(SearchResult result) {
        if (result == null) {
            return 1;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            return 0;
        }
        return result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND ? 2 : 1;
    }

    private static BaseReCodeResult toReCodeResult(ReverseGeoCodeResult reverseResult) {
        BaseReCodeResult result = new BaseReCodeResult();
        result.setErrorCode(toErrorCode(reverseResult));
        // On failure only the error code is set and every other field keeps its default.
        if (!result.isSuccess()) {
            return result;
        }
        result.setLocation(BDConvertUtil.toBaseMapLatLng(reverseResult.getLocation()));
        result.setAddress(reverseResult.getAddress());
        // The address detail is optional; when it is null, location and address are still filled
        // but province down to street number stay unset.
        ReverseGeoCodeResult.AddressComponent detail = reverseResult.getAddressDetail();
        if (detail != null) {
            result.setProvince(detail.province);
            result.setCity(detail.city);
            result.setDistrict(detail.district);
            result.setStreet(detail.street);
            result.setStreetNumber(detail.streetNumber);
        }
        // toPoiItems turns a null SDK list into an empty one, so a successful result always gets a
        // list.
        result.setPoiList(toPoiItems(reverseResult.getPoiList()));
        return result;
    }

    private static BaseCodeResult toCodeResult(GeoCodeResult geoCodeResult) {
        BaseCodeResult result = new BaseCodeResult();
        result.setErrorCode(toErrorCode(geoCodeResult));
        if (result.isSuccess()) {
            result.setAddress(geoCodeResult.getAddress());
            result.setLocation(BDConvertUtil.toBaseMapLatLng(geoCodeResult.getLocation()));
        }
        return result;
    }

    private static BasePoiSearchResult toPoiSearchResult(PoiResult poiResult) {
        BasePoiSearchResult result = new BasePoiSearchResult();
        result.setErrorCode(toErrorCode(poiResult));
        if (result.isSuccess()) {
            result.setPoiList(toPoiItems(poiResult.getAllPoi()));
            result.setPageCount(poiResult.getTotalPageNum());
        }
        return result;
    }

    /**
     * Builds a new list and returns it empty for a null input. The SDK uid is copied into both uid
     * and placeId, so an item's placeId can go straight into searchByPlaceId, which sends it as
     * the POI uid.
     */
    private static List<BaseMapPoiItem> toPoiItems(List<PoiInfo> poiInfos) {
        List<BaseMapPoiItem> items = new ArrayList<>();
        if (poiInfos == null) {
            return items;
        }
        for (PoiInfo info : poiInfos) {
            BaseMapPoiItem item = new BaseMapPoiItem();
            item.setName(info.name);
            item.setUid(info.uid);
            item.setPlaceId(info.uid);
            item.setAddress(info.address);
            item.setCity(info.city);
            item.setPhoneNum(info.phoneNum);
            item.setPostCode(info.postCode);
            item.setLocation(BDConvertUtil.toBaseMapLatLng(info.location));
            items.add(item);
        }
        return items;
    }
}
