package com.brirevan.map.basemap.search;

/**
 * Holder for callback interfaces that BaseSearchClient reports search results to.
 */
public class BaseSearchInterface {

    /**
     * use information from address to get location
     */
    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(BaseCodeResult result);
    }

    /**
     * receives the result of a reverse geocode search
     */
    public interface OnReGeocodeSearchListener {
        void onReGeocodeSearched(BaseReCodeResult result);
    }

    /**
     * Receives the item found for a place id.
     */
    public interface OnPlaceIdSearchListener {
        void onPlaceIdSearched(BaseMapPoiItem result);
    }

    /**
     * Receives one page of POI results from keyword and nearby searches.
     */
    public interface OnPoiSearchListener {
        void onPoiSearched(BasePoiSearchResult result);

    }

}
