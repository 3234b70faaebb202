package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiSearch: places are looked up by keyword (or tag) with the
 * device Geocoder (see SearchGeocoder), paged as asked; a detail search by uid finds nothing, the
 * device geocoder has no place ids. Answers arrive on the main looper.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        String name = option.keyword != null && !option.keyword.isEmpty() ? option.keyword : option.tag;
        if (name == null) {
            return false;
        }
        String query = option.city == null ? name : option.city + " " + name;
        PoiResult result;
        try {
            result = page(SearchGeocoder.fromName(query, (option.pageNum + 1) * option.pageCapacity), option.pageNum, option.pageCapacity);
        } catch (IOException e) {
            result = new PoiResult();
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        post(result);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        String name = option.keyword != null && !option.keyword.isEmpty() ? option.keyword : option.tag;
        if (name == null) {
            return false;
        }
        PoiResult result;
        try {
            result = page(SearchGeocoder.fromName(name, (option.pageNum + 1) * option.pageCapacity, option.location, option.radius),
                    option.pageNum, option.pageCapacity);
        } catch (IOException e) {
            result = new PoiResult();
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        post(result);
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || option.uid == null) {
            return false;
        }
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static PoiResult page(List<Address> addresses, int pageNum, int pageCapacity) {
        PoiResult result = new PoiResult();
        int capacity = Math.max(1, pageCapacity);
        int from = pageNum * capacity;
        if (from >= addresses.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        List<PoiInfo> page = new ArrayList<>();
        for (int i = from; i < Math.min(addresses.size(), from + capacity); i++) {
            page.add(SearchGeocoder.toPoiInfo(addresses.get(i)));
        }
        result.allPoi = page;
        result.currentPageNum = pageNum;
        result.totalPageNum = (addresses.size() + capacity - 1) / capacity;
        return result;
    }

    private void post(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
