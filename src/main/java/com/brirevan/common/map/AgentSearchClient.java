/*
 * Forwards POI keyword, nearby, place id and geocode searches to one BaseSearchClient. Results
 * reach callers through listeners, which the setters pass to the inner client before returning
 * this proxy. reGeoCode alone leaves the calling thread: it runs the inner reverse geocode on the
 * RxJava io scheduler and only logs whether that call threw. Private checks identify the wrapped
 * SDK by its concrete class.
 */
package com.brirevan.common.map;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.map.baidumap.search.BDSearchClient;
import com.brirevan.map.basemap.search.BaseCodeOption;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.gdmap.seaarch.GDSearchClient;
import com.brirevan.map.googlemap.search.GSearchClient;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 地图SDK代理搜索类
 */

public class AgentSearchClient implements BaseSearchClient {

    /**
     * Log tag used by the reGeoCode subscriber.
     */
    public static final String TAG = AgentSearchClient.class.getSimpleName();
    private BaseSearchClient searchClient;

    public AgentSearchClient(BaseSearchClient searchClient) {

        // A null client is rejected here, so every forwarding method can use searchClient
        // directly.
        if (searchClient == null) {
            throw new IllegalArgumentException("searchClient is null");
        }

        this.searchClient = searchClient;
    }

    @Override
    public void destroy() {
        searchClient.destroy();
    }

    @Override
    public void searchKeyWord(Context context, BasePoiKeySearchOption baseTipsInputOption) {
        // Runs on the caller's thread, unlike reGeoCode.
        searchClient.searchKeyWord(context, baseTipsInputOption);
    }

    @Override
    public void searchNearby(Context context, BasePoiAroundSearchOption baseNearbySearchOption) {
        searchClient.searchNearby(context, baseNearbySearchOption);
    }

    @Override
    public void searchByPlaceId(Context context, String placeId, BaseMapPoiItem baseMapPoiItem) {
        searchClient.searchByPlaceId(context, placeId, baseMapPoiItem);
    }

    @Override
    public void geoCode(Context context, BaseCodeOption baseCodeOption) {
        searchClient.geoCode(context, baseCodeOption);
    }

    @Override
    public void reGeoCode(final Context context, final BaseReCodeOption baseCodeOption) {
        // Observable.just("") emits one placeholder item, so the map step runs exactly once on
        // Schedulers.io(). The string itself is ignored.
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String list) {
                        // Called on an io thread with the captured context and option. Any result
                        // reaches the caller only through the re-geocode listener set on the inner
                        // client.
                        searchClient.reGeoCode(context, baseCodeOption);
                        // The null return becomes the single item passed to onNext.
                        return null;
                    }
                })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from the inner reGeoCode ends up here and is only logged,
                        // so the caller is not told about it.
                        LogUtil.e(TAG, "reGeoCode onError: ", e);
                    }

                    @Override
                    public void onNext(Object object) {
                        // Reaching here means only that the inner call returned without throwing,
                        // not that an address was found.
                        LogUtil.d(TAG, "reGeoCode onNext: reGeoCode success");
                    }
                });
    }

    @Override
    public BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener onPoiSearchListener) {
        // Returning this keeps chained setter calls on the proxy.
        searchClient.setOnPoiSearchListener(onPoiSearchListener);

        return this;
    }

    @Override
    public BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener onGeocodeSearchListener) {
        searchClient.setOnGeocodeSearchListener(onGeocodeSearchListener);

        return this;
    }

    @Override
    public BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener onReGeocodeSearchListener) {
        searchClient.setOnReGeocodeSearchListener(onReGeocodeSearchListener);

        return this;
    }

    @Override
    public BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener placeIdSearchListener) {
        searchClient.setPlaceIdSearchListener(placeIdSearchListener);

        return this;
    }

    //判断是否是GoogleMap SDK
    private boolean isGoogleMap() {
        return searchClient != null && (searchClient instanceof GSearchClient);
    }

    //判断是否是BDMap SDK
    private boolean isBaiduMap() {
        // True only when the wrapped client is a BDSearchClient or a subclass of it.
        return searchClient != null && (searchClient instanceof BDSearchClient);
    }

    //判断是否是GDMap SDK
    private boolean isGaodeMap() {
        return searchClient != null && (searchClient instanceof GDSearchClient);
    }
}
