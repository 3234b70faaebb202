package com.brirevan.map.basemap.search;

import android.content.Context;

/**
 * common search client interface
 */
public interface BaseSearchClient {

    /**
     * set the listener of GeocodeSearched
     */
    BaseSearchClient setOnGeocodeSearchListener(BaseSearchInterface.OnGeocodeSearchListener listener);

    /**
     * set the listener of ReGeocodeSearched
     */
    BaseSearchClient setOnReGeocodeSearchListener(BaseSearchInterface.OnReGeocodeSearchListener listener);

    /**
     * set place id search listener
     */
    BaseSearchClient setPlaceIdSearchListener(BaseSearchInterface.OnPlaceIdSearchListener listener);

    /**
     * @param option        options of the reverse geocode search
     */
    void reGeoCode(Context context,BaseReCodeOption option);

    /**
     * @param option        address and city of the geocode search
     */
    void geoCode(Context context,BaseCodeOption option);

    /**
     * release the search client
     */
    void destroy();

    /**
     * Results go to the listener set with setOnPoiSearchListener.
     */
    void searchKeyWord(Context context, BasePoiKeySearchOption option);
    /**
     * Results go to the listener set with setPlaceIdSearchListener; the passed item is handed
     * along with the request.
     */
    void searchByPlaceId(Context context, String placeId, BaseMapPoiItem baseMapPoiItem);

    /**
     * Results also go to the OnPoiSearchListener.
     */
    void searchNearby(Context context, BasePoiAroundSearchOption option);
    /**
     * Returns the client so listener setters can be chained.
     */
    BaseSearchClient setOnPoiSearchListener(BaseSearchInterface.OnPoiSearchListener listener);
}
