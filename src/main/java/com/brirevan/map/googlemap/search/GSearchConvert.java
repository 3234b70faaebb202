/*
 * Maps one Places autocomplete prediction to a BaseMapPoiItem: the full text becomes the address,
 * the primary text becomes both name and city, and the place id is kept for a later
 * searchByPlaceId lookup.
 */
package com.brirevan.map.googlemap.search;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.brirevan.map.basemap.search.BaseMapPoiItem;

/**
 * Converts Google Places results into map POI items.
 */
public class GSearchConvert {

    public static BaseMapPoiItem convertPrediction(AutocompletePrediction prediction) {
        BaseMapPoiItem item = new BaseMapPoiItem();
        item.setAddress(prediction.getFullText(null).toString());
        item.setCity(prediction.getPrimaryText(null).toString());
        item.setName(prediction.getPrimaryText(null).toString());
        item.setPlaceId(prediction.getPlaceId());
        return item;
    }

}
